/*
 * Response listing stories, each with its id, text content, collect_count, author and headimg.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class LikeStoryDetailPackage extends BaseBean {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String id;
        private String content;
        private String collect_count;
        private String author;
        private String headimg;

        /**
         * The story's id (collect and cancelCollect take it as story_id).
         */
        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCollect_count() {
            return collect_count;
        }

        /**
         * The only setter here; collect_count is a string, so a caller changing the count locally
         * parses it, adjusts it and writes it back, handling a null or non-numeric value.
         */
        public void setCollect_count(String collect_count) {
            this.collect_count = collect_count;
        }

        public String getAuthor() {
            return author;
        }

        public String getHeadimg() {
            return headimg;
        }
    }
}
