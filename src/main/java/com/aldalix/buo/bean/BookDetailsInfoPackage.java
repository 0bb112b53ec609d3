/*
 * Reply for one book's details, including its catalog; only the chapter ids of the catalog entries
 * are read.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class BookDetailsInfoPackage extends BaseBean {
    private BookDetailsInfo content;

    public BookDetailsInfo getContent() {
        return content;
    }

    /**
     * Every value except the catalog is a String, word_count included.
     */
    public static class BookDetailsInfo {
        private String book_id;
        private String book_name;
        private String cover;
        private String author_name;
        private String intro;
        private String cate_name;
        private String word_count;
        /**
         * Nested as catalog.list; either level can be null when the reply lacks it.
         */
        private CatalogBean catalog;

        public String getBook_id() {
            return book_id;
        }

        public String getBook_name() {
            return book_name;
        }

        public String getCover() {
            return cover;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public String getIntro() {
            return intro;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getWord_count() {
            return word_count;
        }

        public CatalogBean getCatalog() {
            return catalog;
        }

        /**
         * Wraps the chapter list one level down, matching the reply's nesting.
         */
        public static class CatalogBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            /**
             * Only chapter_id is read from each entry; any other fields in the reply are ignored.
             */
            public static class ListBean {
                private String chapter_id;

                public String getChapter_id() {
                    return chapter_id;
                }
            }
        }
    }
}
