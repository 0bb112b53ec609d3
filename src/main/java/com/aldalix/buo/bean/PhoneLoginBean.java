/*
 * Phone login response whose content has uid, token, a code and msg.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

public class PhoneLoginBean extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String uid;
        private String token;
        /**
         * Gson's SerializedName reads the JSON key code into codeX, so renaming the field keeps
         * the mapping but changing the annotation breaks it.
         */
        @SerializedName("code")
        private int codeX;
        private String msg;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public int getCodeX() {
            return codeX;
        }

        public String getMsg() {
            return msg;
        }
    }
}
