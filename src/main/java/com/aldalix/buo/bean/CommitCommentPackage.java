/*
 * Response whose only payload is a cid nested under content, read as getContent().getCid() once
 * content is non-null.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

public class CommitCommentPackage extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String cid;

        public String getCid() {
            return cid;
        }
    }
}
