/*
 * Response model for a bind request; its content carries only an int code, whose values are not
 * interpreted here.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

public class UserBindWxBean extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private int code;

        public int getCode() {
            return code;
        }
    }
}
