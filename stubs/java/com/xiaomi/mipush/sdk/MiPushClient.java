package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push client (not served by Maven Central). This machine has no Xiaomi
 * push service: registering and unregistering do nothing.
 */
public final class MiPushClient {

    private MiPushClient() {
    }

    /**
     * No registration result ever reaches a receiver.
     */
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }
}
