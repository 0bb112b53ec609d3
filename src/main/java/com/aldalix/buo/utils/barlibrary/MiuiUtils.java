/*
 * Reports the vendor system the device runs: MIUI through RomUtils, and EMUI 3.1 by reading a
 * system property through reflection.
 */
package com.aldalix.buo.utils.barlibrary;

import com.app.utils.util.toast.RomUtils;

import java.lang.reflect.Method;

/**
 * Which vendor system the phone runs, read from its system properties.
 */
public class MiuiUtils {
    private static final String KEY_EMUI_VERSION_NAME = "ro.build.version.emui";

    /**
     * 是否是小米MIUI系统
     */
    public static boolean isMIUI() {
        return RomUtils.isMIUI();
    }

    /**
     * 是否是华为EMUI 3.1系统
     */
    public static boolean isEMUI3_1() {
        String version = getSystemProperty(KEY_EMUI_VERSION_NAME);
        // Matches the exact string "EmotionUI 3" or any value containing "EmotionUI_3.1". Anything
        // else gives false.
        return "EmotionUI 3".equals(version) || (version != null && version.contains("EmotionUI_3.1"));
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            // Any reflection failure is caught and returns the same default as a missing property,
            // so isEMUI3_1() then answers false.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
