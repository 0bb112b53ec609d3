/*
 * Response model for a page of story comments: BaseBean's fields plus a content object whose data
 * list holds the comments, read through getters only.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class StoryCommentListPackage extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<StoryCommentData> data;

        public List<StoryCommentData> getData() {
            return data;
        }
    }
}
