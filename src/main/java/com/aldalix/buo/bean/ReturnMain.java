/*
 * gotoType is fixed at construction and has no setter, so each request is a new event.
 */
package com.aldalix.buo.bean;

/**
 * EventBus event asking MainActivity to come to the front; gotoType tells from where.
 */
public class ReturnMain {
    private int gotoType;

    public ReturnMain(int gotoType) {
        this.gotoType = gotoType;
    }

    public int getGotoType() {
        return gotoType;
    }
}
