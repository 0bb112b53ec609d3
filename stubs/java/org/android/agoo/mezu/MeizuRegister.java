package org.android.agoo.mezu;

import android.content.Context;

/**
 * Stand-in for Umeng push's Meizu channel (not served by Maven Central). This machine has no
 * vendor push service: registering does nothing, and messages come through Umeng's PushAgent.
 */
public final class MeizuRegister {

    private MeizuRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
