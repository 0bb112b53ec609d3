package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's common set-up (not served by Maven Central). This machine has no Umeng
 * service: the app key, channel and push secret are kept nowhere.
 */
public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    /**
     * Empty here; Umeng's init sets up its SDK.
     */
    public static void init(Context context, String appKey, String channel, int deviceType,
            String pushSecret) {
    }
}
