package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics (not served by Maven Central). This machine has no analytics
 * service: events and page times are reported nowhere.
 */
public final class MobclickAgent {

    private MobclickAgent() {
    }

    /**
     * Empty here; Umeng's agent records these events and page times.
     */
    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
