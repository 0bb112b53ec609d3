/*
 * Fields are key1 and key2 as strings, key3 as an int that stays 0 when absent, and img as a
 * string.
 */
package com.aldalix.buo.bean;

/**
 * One recharge tier of the older menu (recharge/getMoneyMenu).
 */
public class PayPageContent {
    private String key1;
    private String key2;
    private int key3;
    private String img;

    public String getKey1() {
        return key1;
    }

    public String getKey2() {
        return key2;
    }

    public int getKey3() {
        return key3;
    }

    public String getImg() {
        return img;
    }
}
