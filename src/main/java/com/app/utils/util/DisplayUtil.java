/*
 * Gives reader text sizes the same sp-to-pixel rounding as DensityUtil by forwarding to it.
 */
package com.app.utils.util;

import android.content.Context;

/**
 * Text size conversion for the reader settings.
 */
public class DisplayUtil {

    /**
     * Same rounding as DensityUtil.sp2px.
     */
    public static int sp2px(Context context, int spValue) {
        return DensityUtil.sp2px(context, spValue);
    }
}
