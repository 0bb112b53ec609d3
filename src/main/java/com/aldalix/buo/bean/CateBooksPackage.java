/*
 * Reply listing the books of a category, each with its id, name, cover, author, intro, category
 * name and read count.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class CateBooksPackage extends BaseBean {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Has the same fields as CenterBookData's book part but is a separate type, so the two do not
     * convert into each other.
     */
    public static class ContentBean {
        private String book_id;
        private String short_name;
        private String cover;
        private String author;
        private String intro;
        private String cate_name;
        /**
         * A String; nothing here parses it as a number.
         */
        private String read_count;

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

        public String getRead_count() {
            return read_count;
        }
    }
}
