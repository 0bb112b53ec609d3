/*
 * Response listing subjects, where each ContentBean has an id, title, end_time and its own list of
 * BooksBean. BooksBean holds the book fields from the body, plus a second group with setters (id,
 * title, end_time and three flags) that a caller can fill after parsing. That second group repeats
 * the names of the subject's fields, so copying a subject's values onto its books lets each book
 * row carry them by itself.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class FreeSubjectBean extends BaseBean {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String id;
        private String title;
        private String end_time;
        /**
         * Null when the subject has no books key, so check before iterating.
         */
        private List<BooksBean> books;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getEnd_time() {
            return end_time;
        }

        public List<BooksBean> getBooks() {
            return books;
        }

        public static class BooksBean {
            private String book_id;
            private String short_name;
            private String cover;
            private String author;
            private String intro;
            private String cate_name;
            /**
             * From here down every field has a setter; nothing in this class writes them, so they
             * hold whatever the response or a caller put there.
             */
            private String id;
            private String title;
            private String end_time;
            /**
             * These booleans stay false until the response or a setter sets them.
             */
            private boolean countDown;
            private boolean more;
            private boolean titleLayout;

            public String getBook_id() {
                return book_id;
            }

            public String getShort_name() {
                return short_name;
            }

            public String getCover() {
                return cover;
            }

            public String getAuthor() {
                return author;
            }

            public String getIntro() {
                return intro;
            }

            public String getCate_name() {
                return cate_name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public boolean getCountDown() {
                return countDown;
            }

            public void setCountDown(boolean countDown) {
                this.countDown = countDown;
            }

            public boolean getMore() {
                return more;
            }

            public void setMore(boolean more) {
                this.more = more;
            }

            public boolean getTitleLayout() {
                return titleLayout;
            }

            public void setTitleLayout(boolean titleLayout) {
                this.titleLayout = titleLayout;
            }
        }
    }
}
