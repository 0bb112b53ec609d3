package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class LikeStoryDetailPackage extends BaseBean {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String content;
        private String collect_count;
        private String author;
        private String headimg;

        public String getContent() {
            return content;
        }

        public String getCollect_count() {
            return collect_count;
        }

        public String getAuthor() {
            return author;
        }

        public String getHeadimg() {
            return headimg;
        }
    }
}
