/*
 * Reply whose only value is an int flag at content.flag.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

public class CheckRedeemPackage extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * A missing flag, or a null content, means no value to read; a missing flag reads as 0.
         */
        private int flag;

        public int getFlag() {
            return flag;
        }
    }
}
