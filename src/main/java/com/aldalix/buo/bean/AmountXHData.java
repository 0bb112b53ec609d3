/*
 * Holds one record as read-only strings; amount and coupons stay text, as the server sent them.
 */
package com.aldalix.buo.bean;

/**
 * One spending record: what was bought, the coins and coupons it took, and when.
 */
public class AmountXHData {
    private String title;
    private String book_name;
    /**
     * Kept as a String; nothing here parses it.
     */
    private String amount;
    private String coupons;
    private String addtime;

    public String getTitle() {
        return title;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getAmount() {
        return amount;
    }

    public String getCoupons() {
        return coupons;
    }

    public String getAddtime() {
        return addtime;
    }
}
