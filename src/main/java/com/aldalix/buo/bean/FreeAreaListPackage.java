/*
 * Response with a list of entries, each an id, img, title, subtitle and position; position is a
 * string too, so ordering or indexing by it needs parsing.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class FreeAreaListPackage extends BaseBean {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Every field here is a string and stays null when the entry omits it.
         */
        private String id;
        private String img;
        private String title;
        private String subtitle;
        private String position;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getPosition() {
            return position;
        }
    }
}
