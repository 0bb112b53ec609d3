/*
 * The ints total_fee, book_coin, coutons and flag stay 0 when absent, limit_time is a long so it
 * holds values past the int range, and percent and description are strings.
 */
package com.aldalix.buo.bean;

/**
 * One recharge tier (recharge/getNewMoneyMenu).
 */
public class PayNewPageContent {
    private int total_fee;
    private int book_coin;
    private int coutons;
    private int flag;
    private String percent;
    private String description;
    private long limit_time;

    public int getTotal_fee() {
        return total_fee;
    }

    public int getBook_coin() {
        return book_coin;
    }

    public int getCoutons() {
        return coutons;
    }

    public int getFlag() {
        return flag;
    }

    public String getPercent() {
        return percent;
    }

    public String getDescription() {
        return description;
    }

    public long getLimit_time() {
        return limit_time;
    }
}
