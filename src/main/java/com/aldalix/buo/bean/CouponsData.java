/*
 * One coupon entry whose amount and cutoff_time arrive as strings, so any arithmetic or date
 * handling parses them first.
 */
package com.aldalix.buo.bean;

public class CouponsData {
    private String coupons;
    private String amount;
    private String cutoff_time;

    public String getCoupons() {
        return coupons;
    }

    public String getAmount() {
        return amount;
    }

    public String getCutoff_time() {
        return cutoff_time;
    }
}
