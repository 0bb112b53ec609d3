/*
 * Throttles taps app-wide with one shared timestamp. A tap on any button within 500 ms of the last
 * accepted tap on any other button counts as a double click.
 */
package com.aldalix.buo.utils;

/**
 * Guards buttons against a second tap that comes too soon after the first.
 */
public class ClickUtils {
    /**
     * 两次点击间隔不能少于500ms
     */
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * true when the previous accepted click was less than 500 ms ago; only an accepted click
     * restarts the interval.
     */
    public static boolean isDoubleClick() {
        // lastClickTime starts at 0, so the first tap is accepted. With an accepted tap at 1000
        // ms, one at 1300 returns true and one at 1500 returns false and becomes the new start.
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
