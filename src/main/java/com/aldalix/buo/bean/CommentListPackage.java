/*
 * Response body for a comment list: comment_total together with one page of CommentData rows in
 * content.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class CommentListPackage extends BaseBean {
    private int comment_total;
    private List<CommentData> content;

    public int getComment_total() {
        return comment_total;
    }

    public List<CommentData> getContent() {
        return content;
    }
}
