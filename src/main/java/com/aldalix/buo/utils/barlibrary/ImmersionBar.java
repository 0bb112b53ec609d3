/*
 * Colours the status bar and, optionally, the navigation bar of an activity's or dialog's window,
 * sets whether the status bar text is dark, and keeps a bottom input visible above the soft
 * keyboard. A static map keyed per activity, fragment or dialog tag hands back the same instance,
 * and the same BarParams, on every with() call until destroy() or destroyAll() removes it. Setters
 * only record values, and nothing reaches the window until init(). init() works out the final
 * colours with blend(), rewrites the decor view's system UI flags and then calls fitKeyboard(),
 * which reads those flags to choose between adjustResize and a KeyboardPatch.
 */
package com.aldalix.buo.utils.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Colours the status and navigation bars of an activity, a fragment's activity or a dialog, and
 * keeps an input at the bottom above the soft keyboard. One instance per activity (or fragment,
 * or dialog tag) holds its BarParams; with() returns the same instance until destroy().
 * Settings are chained and take effect on init().
 */
public class ImmersionBar {
    /**
     * Keys are the activity class name plus "@" and its identity hash; fragment and dialog keys
     * add "#" and a suffix. Each entry keeps its activity and window reachable until destroy() or
     * destroyAll() removes it.
     */
    private static final Map<String, ImmersionBar> INSTANCES = new HashMap<>();

    private final Activity activity;
    private final Window window;
    private final String key;
    private final BarParams barParams = new BarParams();
    /**
     * Lives on the instance rather than in BarParams, defaults to true, and is read only by init()
     * on API 21 and above.
     */
    private boolean navigationBarWithKitkatEnable = true;

    private ImmersionBar(Activity activity, Window window, String key) {
        this.activity = activity;
        this.window = window;
        this.key = key;
    }

    public static ImmersionBar with(Activity activity) {
        return obtain(activity, activity.getWindow(), keyOf(activity));
    }

    public static ImmersionBar with(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new IllegalArgumentException("Fragment not attached to an activity");
        }
        // The fragment's identity hash is part of the key, so a new fragment object gets a fresh
        // instance. It still writes to the same activity window as the activity's own instance.
        return obtain(activity, activity.getWindow(), keyOf(activity) + "#" + System.identityHashCode(fragment));
    }

    public static ImmersionBar with(Activity activity, Dialog dialog, String tag) {
        // A null tag and an empty tag give the same key, so they share one instance.
        return obtain(activity, dialog.getWindow(), keyOf(activity) + "#" + (tag == null ? "" : tag));
    }

    private static String keyOf(Activity activity) {
        // The identity hash keeps two live objects of the same activity class apart, for example
        // an activity started twice on the back stack.
        return activity.getClass().getName() + "@" + System.identityHashCode(activity);
    }

    private static ImmersionBar obtain(Activity activity, Window window, String key) {
        // Only the first call for a key stores activity and window. A later call with the same key
        // returns the old instance, so a different dialog passed under a reused tag is not picked
        // up.
        ImmersionBar bar = INSTANCES.get(key);
        if (bar == null) {
            bar = new ImmersionBar(activity, window, key);
            INSTANCES.put(key, bar);
        }
        return bar;
    }

    /**
     * 状态栏字体能否变深色(Android 6.0起)
     */
    public static boolean isSupportStatusBarDarkFont() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public BarParams getBarParams() {
        return barParams;
    }

    /**
     * 状态栏颜色(资源id)
     */
    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        return statusBarColorInt(ContextCompat.getColor(activity, statusBarColor));
    }

    /**
     * 状态栏颜色(颜色值)
     */
    public ImmersionBar statusBarColorInt(@ColorInt int statusBarColor) {
        barParams.statusBarColor = statusBarColor;
        return this;
    }

    /**
     * 状态栏字体深色或亮色
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * 状态栏字体深色或亮色；系统不支持深色字体时，状态栏按statusAlpha加深，让白色字体看得清
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, @FloatRange(from = 0f, to = 1f) float statusAlpha) {
        barParams.darkStatusBarFont = isDarkFont;
        // With dark text on API 23 or above, alpha becomes 0 and the colour is used unchanged. On
        // API 21 or 22, statusBarDarkFont(true, 0.2f) stores 0.2, and init() blends 20% of the
        // transform colour into the bar colour. Passing false always resets alpha to 0.
        barParams.statusBarAlpha = (isDarkFont && !isSupportStatusBarDarkFont()) ? statusAlpha : 0f;
        return this;
    }

    /**
     * 解决软键盘与底部输入框冲突问题
     */
    public ImmersionBar keyboardEnable(boolean enable) {
        barParams.keyboardEnable = enable;
        return this;
    }

    /**
     * 是否也给导航栏着色
     */
    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        navigationBarWithKitkatEnable = enable;
        return this;
    }

    /**
     * 应用设置
     */
    public void init() {
        // Below API 21 no bar colour is set; only the system UI flags and the keyboard handling
        // below are applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window must draw its own bar backgrounds and must not be translucent, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(blend(barParams.statusBarColor,
                    barParams.statusBarColorTransform, barParams.statusBarAlpha));
            if (navigationBarWithKitkatEnable) {
                window.setNavigationBarColor(blend(barParams.navigationBarColor,
                        barParams.navigationBarColorTransform, barParams.navigationBarAlphaValue));
            }
        }
        View decor = window.getDecorView();
        // Starts from the current flags and toggles only the light-status bit, so flags set
        // elsewhere (such as layout-fullscreen) survive.
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (barParams.darkStatusBarFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);
        fitKeyboard((flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
    }

    /**
     * A window laid out under the status bar does not resize for the keyboard by itself: there
     * KeyboardPatch pads the content. Elsewhere the window's adjustResize does it.
     */
    private void fitKeyboard(boolean layoutFullScreen) {
        // The patch is created once per instance. A repeated init() keeps the existing one, so a
        // softInputMode changed later is not passed to it.
        if (barParams.keyboardEnable) {
            if (layoutFullScreen) {
                if (barParams.keyboardPatch == null) {
                    barParams.keyboardPatch = KeyboardPatch.createForWindow(activity, window);
                    barParams.keyboardPatch.setBarParams(barParams);
                    barParams.keyboardPatch.enable(barParams.softInputMode);
                }
            } else {
                window.setSoftInputMode(barParams.softInputMode);
            }
        } else if (barParams.keyboardPatch != null) {
            barParams.keyboardPatch.disable();
            barParams.keyboardPatch = null;
        }
    }

    /**
     * 释放这个界面的设置；下一次with()重新开始
     */
    public void destroy() {
        if (barParams.keyboardPatch != null) {
            barParams.keyboardPatch.disable();
            barParams.keyboardPatch = null;
        }
        // After removal, the next with() for this key builds a new instance with fresh BarParams.
        INSTANCES.remove(key);
    }

    /**
     * Drops the settings of every instance that belongs to this activity (the activity's own,
     * its fragments' and its dialogs'), when the activity is destroyed.
     */
    public static void destroyAll(Activity activity) {
        String prefix = keyOf(activity);
        // Iterates over a copy of the keys because destroy() removes entries from the map during
        // the loop.
        for (String k : new java.util.ArrayList<>(INSTANCES.keySet())) {
            // Matching on prefix + "#" instead of the bare prefix stops "A@12" from catching a key
            // of another activity such as "A@123#x".
            if (k.equals(prefix) || k.startsWith(prefix + "#")) {
                INSTANCES.get(k).destroy();
            }
        }
    }

    @ColorInt
    private static int blend(@ColorInt int color, @ColorInt int transform, float alpha) {
        // Zero or negative alpha returns the colour untouched, which is the path taken whenever no
        // darkening was requested.
        if (alpha <= 0f) {
            return color;
        }
        float inverse = 1 - alpha;
        // Each channel is a linear mix truncated to an int. For red 200, transform red 0 and alpha
        // 0.2, the result is 200×0.8 + 0 = 160. The alpha of the original colour is kept.
        int r = (int) (Color.red(color) * inverse + Color.red(transform) * alpha);
        int g = (int) (Color.green(color) * inverse + Color.green(transform) * alpha);
        int b = (int) (Color.blue(color) * inverse + Color.blue(transform) * alpha);
        return Color.argb(Color.alpha(color), r, g, b);
    }
}
