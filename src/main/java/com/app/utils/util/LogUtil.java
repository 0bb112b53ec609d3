/*
 * Sends error-level log lines to Android's Log, under a fixed tag or one the caller names.
 */
package com.app.utils.util;

import android.util.Log;

/**
 * Error-level logging under one tag, or a tag of the caller's choice.
 */
public class LogUtil {
    private static final String TAG = "buo";

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
