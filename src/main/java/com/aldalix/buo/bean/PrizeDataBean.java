/*
 * One prize: an id string and the prize string documented below.
 */
package com.aldalix.buo.bean;

public class PrizeDataBean {
    private String id;
    /** The prize's name, shown in its cell of the lottery panel. */
    private String prize;

    public String getId() {
        return id;
    }

    public String getPrize() {
        return prize;
    }
}
