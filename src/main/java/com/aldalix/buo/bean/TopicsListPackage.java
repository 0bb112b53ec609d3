/*
 * Response model for the topics list, one entry per topic with id, title, intro and image.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class TopicsListPackage extends BaseBean {
    /**
     * Here content is a JSON array, one element per topic, rather than a single object as in the
     * other packages.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String id;
        private String title;
        private String intro;
        private String img;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getImg() {
            return img;
        }
    }
}
