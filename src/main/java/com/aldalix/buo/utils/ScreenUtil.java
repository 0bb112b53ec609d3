/*
 * Looks the bar heights up by name among the platform's dimen resources; a device that doesn't
 * define the name gives 0.
 */
package com.aldalix.buo.utils;

import android.content.res.Resources;

/**
 * Sizes of the system bars, in pixels, from the system's own resources.
 */
public class ScreenUtil {

    public static int getStatusBarHeight() {
        return getSystemDimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return getSystemDimen("navigation_bar_height");
    }

    private static int getSystemDimen(String name) {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when no resource has that name.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
