/*
 * Response listing replies as StoryCommentData under content.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class StoryCommentChildPackage extends BaseBean {
    private List<StoryCommentData> content;

    public List<StoryCommentData> getContent() {
        return content;
    }
}
