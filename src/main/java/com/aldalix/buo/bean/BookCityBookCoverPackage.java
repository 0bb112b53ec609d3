/*
 * Reply listing categories, each with its id, name, text and cover image address.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class BookCityBookCoverPackage extends BaseBean {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * An int, unlike most ids in these replies, which are strings; a missing value reads as 0.
         */
        private int cate_id;
        private String name;
        private String cate_content;
        private String cover;

        public int getCate_id() {
            return cate_id;
        }

        public String getName() {
            return name;
        }

        public String getCate_content() {
            return cate_content;
        }

        public String getCover() {
            return cover;
        }
    }
}
