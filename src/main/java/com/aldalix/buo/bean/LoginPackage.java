/*
 * Login response whose content holds the uid and token strings; content is null when the body has
 * none, so check it before reading either.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

public class LoginPackage extends BaseBean {
    private LoginContentBean content;

    public LoginContentBean getContent() {
        return content;
    }

    public static class LoginContentBean {
        private String uid;
        private String token;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }
    }
}
