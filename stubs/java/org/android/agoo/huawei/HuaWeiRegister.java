package org.android.agoo.huawei;

import android.app.Application;

/**
 * Stand-in for Umeng push's Huawei channel (not served by Maven Central). This machine has no
 * vendor push service: registering does nothing, and messages come through Umeng's PushAgent.
 */
public final class HuaWeiRegister {

    private HuaWeiRegister() {
    }

    public static void register(Application application) {
    }
}
