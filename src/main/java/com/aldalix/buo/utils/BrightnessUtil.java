/*
 * Reads the system's brightness mode and level, and overrides only the current activity's window.
 * A 0..255 level is converted to the 0..1 fraction the window uses, and control can be handed back
 * to the system.
 */
package com.aldalix.buo.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The reader's screen brightness: the system's setting is read, and the activity's own window is
 * brightened or dimmed (0..255), so no system setting is written.
 */
public class BrightnessUtil {

    /**
     * 系统是否开启了自动亮度调节
     */
    public static boolean isAutoBrightness(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            // A missing mode setting is treated as manual brightness.
            return false;
        }
    }

    /**
     * 系统当前亮度 0..255
     */
    public static int getScreenBrightness(Activity activity) {
        // 255, full brightness, is returned when the setting cannot be read.
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * 设置当前窗口亮度 0..255
     */
    public static void setBrightness(Activity activity, int brightness) {
        // The level is clamped to 1..255, so the window is never set to 0; e.g. 0 becomes 1 and
        // 300 becomes 255.
        if (brightness < 1) {
            brightness = 1;
        } else if (brightness > 255) {
            brightness = 255;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // For example, 128 gives 128/255f ≈ 0.502, and 255 gives 1.0.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 窗口亮度跟随系统
     */
    public static void setDefaultBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE drops the window's own value, so the system level applies
        // again.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }
}
