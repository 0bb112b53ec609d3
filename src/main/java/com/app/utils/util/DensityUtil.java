/*
 * Converts between dp, sp and pixels using the display metrics of a given context, and reads
 * screen size from AppHelper's context. Every conversion adds 0.5 before truncating, which rounds
 * positive values to the nearest pixel. changeScreenW_H uses the screen width as a fallback when a
 * view has no width yet, so it can size a view before layout.
 */
package com.app.utils.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unit conversions and screen sizes.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // With density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which truncates to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // With density 2.75, 28 px gives about 10.18 + 0.5, which truncates to 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Rounds the same way as DisplayUtil.sp2px, so a size saved by one matches the other.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font-size setting, so the same sp value gives more
        // pixels when the system font is enlarged.
        return (int) (spValue * fontScale + 0.5f);
    }

    private static DisplayMetrics metrics() {
        // Relies on AppHelper already holding a context.
        return AppHelper.getInstance().getContext().getResources().getDisplayMetrics();
    }

    public static int getWidthPixels() {
        return metrics().widthPixels;
    }

    public static int getHeightPixels() {
        return metrics().heightPixels;
    }

    /**
     * Sets the view's height to its width times the ratio; the width is the screen width when
     * the view has not been laid out yet.
     */
    public static void changeScreenW_H(View view, float ratio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = view.getWidth();
        // The measured width is used first, then a fixed layout width, then the screen width;
        // MATCH_PARENT and WRAP_CONTENT are negative, so they fall through to the screen.
        if (width <= 0) {
            width = params != null && params.width > 0 ? params.width : getWidthPixels();
        }
        if (params == null) {
            // A view with no layout params gets new ones that fill the parent's width.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width * ratio));
        } else {
            // The cast truncates: a width of 1080 with ratio 0.5625 gives 607.5, stored as 607.
            params.height = (int) (width * ratio);
        }
        view.setLayoutParams(params);
    }
}
