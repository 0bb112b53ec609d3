/*
 * Converts between Date and "yyyy-MM-dd HH:mm:ss" text, and renders the time elapsed since a given
 * moment as a coarse label counting whole units back from now. Years and months are fixed spans of
 * 365 and 30 days, not calendar lengths. A parse failure yields null from strToDate, which the
 * string form of natureTime turns into an empty label.
 */
package com.aldalix.buo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自然日期工具类
 */
public class DateUtils {

    /**
     * The trailing L matters here: 365*24*60*60 is 31,536,000 and still fits an int, but
     * multiplying that by 1000 as an int would overflow, so the last factor promotes the product
     * to long.
     */
    private static final long YEAR_MILLIS = 365 * 24 * 60 * 60 * 1000L;
    private static final long MONTH_MILLIS = 30 * 24 * 60 * 60 * 1000L;
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final long HOUR_MILLIS = 60 * 60 * 1000L;
    private static final long MINUTE_MILLIS = 60 * 1000L;

    //将string转换为date，解析失败返回null
    public static Date strToDate(String str) {
        // A new formatter is built per call, so no formatter state is shared between calls or
        // threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    //将date 转换为string
    public static String dateToStr(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }


    public static String natureTime(Date startTime) {
        // A start time in the future gives a negative delta, which falls through every branch to
        // the "just now" text.
        long delta = new Date().getTime() - startTime.getTime();
        if (delta > YEAR_MILLIS) {
            // Subtracting one unit and then adding it back equals the whole units in delta, e.g.
            // 2.5 years gives 1 + 1 = 2. A delta of exactly one year is not greater than
            // YEAR_MILLIS, so it drops to the month branch: 365 / 30 gives 12 months.
            return (delta - YEAR_MILLIS) / YEAR_MILLIS + 1 + "年前";
        } else if (delta > MONTH_MILLIS) {
            return (delta - MONTH_MILLIS) / MONTH_MILLIS + 1 + "月前";
        } else if (delta > DAY_MILLIS) {
            return (delta - DAY_MILLIS) / DAY_MILLIS + 1 + "天前";
        } else if (delta > HOUR_MILLIS) {
            return (delta - HOUR_MILLIS) / HOUR_MILLIS + 1 + "小时前";
        } else if (delta > MINUTE_MILLIS) {
            return (delta - MINUTE_MILLIS) / MINUTE_MILLIS + 1 + "分钟前";
        } else {
            return "刚刚";
        }
    }

    /**
     * A string that fails to parse gives an empty text.
     */
    public static String natureTime(String time) {
        Date date = strToDate(time);
        return date == null ? "" : natureTime(date);
    }


}
