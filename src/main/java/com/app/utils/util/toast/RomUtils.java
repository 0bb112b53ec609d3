/*
 * Reads a system property through reflection on the hidden android.os.SystemProperties class. A
 * non-empty value for the version-name key makes isMIUI true.
 */
package com.app.utils.util.toast;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor system the phone runs.
 */
public class RomUtils {

    private static String getSystemProperty(String key) {
        try {
            // Any failure of the lookup, from a missing class or method to a refused call, gives
            // null, which isMIUI treats as false.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }

    /** True on Xiaomi's MIUI (it has a MIUI version name). */
    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }
}
