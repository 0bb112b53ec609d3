/*
 * Response listing titled groups, each with a list of ListBean entries that pair an icon with a
 * hotword string; groups and entries keep the order of the body.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class SearchListBean extends BaseBean {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String title;
        /**
         * Null when a group has no list key, so check before iterating.
         */
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String icon;
            private String hotword;

            public String getIcon() {
                return icon;
            }

            public String getHotword() {
                return hotword;
            }
        }
    }
}
