/*
 * Changes the activity's system bars by setting or clearing bits in the decor view's system UI
 * visibility. addFlags and clearFlags read the current bits and change only the given ones, so
 * calls combine; hiding the status bar, for example, leaves the navigation bar's state alone.
 * transparentNavBar also changes window flags and the bar's colour, chosen by API level.
 */
package com.aldalix.buo.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows, hides and clears the status and navigation bars through the decor view's system UI
 * flags. "Stable" keeps the layout where it is while a bar comes and goes.
 */
public class NavBarUtils {

    /**
     * 导航栏透明，内容延伸到导航栏下
     */
    public static void transparentNavBar(Activity activity) {
        Window window = activity.getWindow();
        // From API 21 the window draws the bar background itself, so the translucent flag is
        // cleared and the colour set to transparent, and the layout flags let content run under
        // the bar. API 19 and 20 have only the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);
            addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 隐藏状态栏，布局不动
     */
    public static void hideStableStatusBar(Activity activity) {
        // LAYOUT_FULLSCREEN keeps the content laid out under the status bar, so hiding the bar
        // doesn't shift it.
        addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 显示状态栏，布局不动(状态栏盖在内容上)
     */
    public static void showUnStableStatusBar(Activity activity) {
        // Only FULLSCREEN is cleared and the layout flags stay, so the bar reappears over the
        // content without moving it.
        clearFlags(activity, View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 隐藏导航栏，布局不动
     */
    public static void hideStableNavBar(Activity activity) {
        // With IMMERSIVE_STICKY, a swipe from the edge shows the bars for a while without clearing
        // these flags, so the bars hide again.
        addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 显示导航栏，内容不再延伸到导航栏下
     */
    public static void showStableNavBar(Activity activity) {
        // Clearing LAYOUT_HIDE_NAVIGATION lays content out above the bar again; LAYOUT_STABLE
        // stays set.
        clearFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 显示导航栏，布局不动(导航栏盖在内容上)
     */
    public static void showUnStableNavBar(Activity activity) {
        // LAYOUT_HIDE_NAVIGATION stays set, so the shown bar covers the bottom of the content.
        clearFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private static void addFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }

    private static void clearFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
    }
}
