/*
 * Holds three values read from the server: an on/off status, an int type and a long limit_time,
 * with getters only.
 */
package com.aldalix.buo.bean;

public class ChongZhiHuoDongData {
    private boolean status;
    private int type;
    private long limit_time;

    public boolean isStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public long getLimit_time() {
        return limit_time;
    }
}
