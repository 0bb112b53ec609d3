/*
 * Static helpers with no state. Parsing falls back to a caller-given default instead of throwing,
 * dates are formatted in the default locale and zone, and resources are read through AppHelper's
 * context.
 */
package com.app.utils.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between strings, numbers, dates and resources.
 */
public class ConvertUtil {

    /**
     * The string as an int; null, blank or not a number gives def.
     */
    public static int toInt(String value, int def) {
        if (value == null) {
            return def;
        }
        try {
            // Trimming lets " 12 " give 12. An empty string, "12a" or a value past the int range
            // such as "99999999999" throws NumberFormatException and gives def.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * A time in milliseconds written with a SimpleDateFormat pattern, in the default time zone.
     */
    public static String dateConvert(long timeMillis, String pattern) {
        // A new formatter is made on every call, so no SimpleDateFormat instance is ever shared
        // between calls or threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * A string resource of the app.
     */
    public static String getString(int resId) {
        // Needs AppHelper to hold a context already, since the lookup goes through it.
        return AppHelper.getInstance().getContext().getString(resId);
    }
}
