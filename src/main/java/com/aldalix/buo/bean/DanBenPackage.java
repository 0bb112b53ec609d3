/*
 * Response carrying one book's summary in a DaoLiangContent: book_id, short_name, cover and
 * order_num, all strings.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

public class DanBenPackage extends BaseBean {
    private DaoLiangContent content;

    public DaoLiangContent getContent() {
        return content;
    }

    public static class DaoLiangContent {
        private String book_id;
        private String short_name;
        private String cover;
        /**
         * A string like the other fields, so a caller needing a number parses it and handles a
         * null or non-numeric value.
         */
        private String order_num;

        public String getBook_id() {
            return book_id;
        }

        public String getShort_name() {
            return short_name;
        }

        public String getCover() {
            return cover;
        }

        public String getOrder_num() {
            return order_num;
        }
    }
}
