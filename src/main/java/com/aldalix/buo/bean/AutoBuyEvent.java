package com.aldalix.buo.bean;

/**
 * EventBus message from the page loader in scroll mode: the reader scrolled onto a chapter that
 * may be locked. Type 0 is the next chapter, 1 the previous one.
 */
public class AutoBuyEvent {
    /**
     * Only 0 and 1 are used; the constructor accepts any int without checking.
     */
    private int type;

    public AutoBuyEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
