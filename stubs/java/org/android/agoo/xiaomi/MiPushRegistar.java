package org.android.agoo.xiaomi;

import android.content.Context;

/**
 * Stand-in for Umeng push's Xiaomi channel (not served by Maven Central). This machine has no
 * vendor push service: registering does nothing, and messages come through Umeng's PushAgent.
 */
public final class MiPushRegistar {

    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
