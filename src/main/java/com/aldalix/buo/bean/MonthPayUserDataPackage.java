/*
 * Response with the user's is_year_vip flag and amount, both strings under content.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

public class MonthPayUserDataPackage extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String is_year_vip;
        private String amount;

        /** "1" while the user has the year VIP. */
        public String getIs_year_vip() {
            return is_year_vip;
        }

        /**
         * A string like the flag above, so it is parsed before any arithmetic.
         */
        public String getAmount() {
            return amount;
        }
    }
}
