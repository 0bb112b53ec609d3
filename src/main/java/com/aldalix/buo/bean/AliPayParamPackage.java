/*
 * Reply whose content holds two strings, rid and sign, for an Alipay payment.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

public class AliPayParamPackage extends BaseBean {
    private AliPayContent content;

    public AliPayContent getContent() {
        return content;
    }

    public static class AliPayContent {
        /**
         * Either string is null when the reply lacks it.
         */
        private String rid;
        private String sign;

        public String getRid() {
            return rid;
        }

        public String getSign() {
            return sign;
        }
    }
}
