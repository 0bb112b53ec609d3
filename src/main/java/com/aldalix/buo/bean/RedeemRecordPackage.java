/*
 * Response listing redeem records, each with a redeem_code, type and update_time; all are strings,
 * so sorting by update_time compares text unless a caller parses it.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class RedeemRecordPackage extends BaseBean {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String redeem_code;
        private String type;
        private String update_time;

        public String getRedeem_code() {
            return redeem_code;
        }

        public String getType() {
            return type;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
