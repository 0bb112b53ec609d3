/*
 * Result of one lottery draw, four strings under content: id, msg, prize and callback_img. Each
 * stays null when absent, so a caller showing msg or loading callback_img checks for null first.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

public class LotteryDrawResultPackage extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String id;
        private String msg;
        private String prize;
        private String callback_img;

        public String getId() {
            return id;
        }

        public String getMsg() {
            return msg;
        }

        public String getPrize() {
            return prize;
        }

        public String getCallback_img() {
            return callback_img;
        }
    }
}
