/*
 * Reply with two book lists, show_books and more_books, both of CenterBookData.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class CenterListPackage extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Either list is null when the reply omits it, not empty.
         */
        private List<CenterBookData> show_books;
        private List<CenterBookData> more_books;

        public List<CenterBookData> getShow_books() {
            return show_books;
        }

        public List<CenterBookData> getMore_books() {
            return more_books;
        }
    }
}
