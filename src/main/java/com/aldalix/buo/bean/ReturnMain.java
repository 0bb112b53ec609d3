package com.aldalix.buo.bean;

/**
 * EventBus message asking the main screen to come forward on a tab: 200 opens the book city,
 * any other value the bookshelf.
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
