/*
 * Reads an activity's status bar, navigation bar and action bar heights, and where the navigation
 * bar sits, once in the constructor. The getters only return these values, so after a rotation or
 * other configuration change a new instance is needed for fresh figures.
 */
package com.aldalix.buo.utils.barlibrary;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Sizes of an activity's system bars and action bar, in pixels, read when it is created.
 */
class BarMetrics {
    private final int statusBarHeight;
    private final int navigationBarHeight;
    private final int actionBarHeight;
    private final boolean navigationAtBottom;

    BarMetrics(Activity activity) {
        Resources res = activity.getResources();
        statusBarHeight = getInternalDimension(res, "status_bar_height");
        boolean portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // The navigation bar height is 0 when the device reports no bar; otherwise the landscape
        // dimen is used whenever the orientation isn't portrait.
        navigationBarHeight = hasNavigationBar(activity)
                ? getInternalDimension(res, portrait ? "navigation_bar_height" : "navigation_bar_height_landscape")
                : 0;
        TypedValue tv = new TypedValue();
        // 0 when the theme defines no action bar size; otherwise the value is converted to pixels
        // using the display metrics.
        actionBarHeight = activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)
                ? TypedValue.complexToDimensionPixelSize(tv.data, res.getDisplayMetrics())
                : 0;
        // At the bottom when the screen is taller than wide, or when its shorter side is at least
        // 600 dp. In landscape, 1920x1080 at density 3 gives 360 dp, so the bar counts as on the
        // side; 2560x1600 at density 2 gives 800 dp, so it stays at the bottom.
        DisplayMetrics dm = res.getDisplayMetrics();
        // 手机上导航栏在底部；横屏的小屏设备上在右边
        navigationAtBottom = dm.widthPixels < dm.heightPixels || Math.min(dm.widthPixels, dm.heightPixels) / dm.density >= 600;
    }

    private static boolean hasNavigationBar(Activity activity) {
        Resources res = activity.getResources();
        // Reads the platform's config_showNavigationBar flag; a device without that resource
        // counts as having no bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && res.getBoolean(id);
    }

    private static int getInternalDimension(Resources res, String key) {
        int id = res.getIdentifier(key, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    int getStatusBarHeight() {
        return statusBarHeight;
    }

    int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    int getActionBarHeight() {
        return actionBarHeight;
    }

    boolean isNavigationAtBottom() {
        return navigationAtBottom;
    }
}
