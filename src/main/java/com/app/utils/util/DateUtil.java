/*
 * Turns server times into display strings. Every public formatter first goes through toMillis,
 * which accepts epoch seconds, epoch milliseconds or a dash-separated date text and returns -1
 * when it can't read the value. The callers then either return an empty string, return the input
 * unchanged, or use 0 when the value is -1. Formatting is delegated to ConvertUtil.dateConvert, so
 * results use the default locale and time zone.
 */
package com.app.utils.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings from server times. Server times are epoch seconds or "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {

    /**
     * A server time in milliseconds: digits are epoch seconds (milliseconds when 13 digits or
     * more), anything else is read as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd". -1 when unreadable.
     */
    private static long toMillis(String time) {
        if (time == null) {
            return -1;
        }
        String t = time.trim();
        // Only plain digits take this path. A sign, decimal point or space inside the value sends
        // it to the patterns below, which fail and give -1.
        if (t.matches("\\d+")) {
            long v = Long.parseLong(t);
            // The digit count picks the unit. "90" has 2 digits, so it is read as seconds and
            // becomes 90000. "1000000000000" has 13 digits, so it is kept as milliseconds.
            return t.length() >= 13 ? v : v * 1000L;
        }
        // Longest pattern first matters: parse reads from the start and ignores trailing text, so
        // trying "yyyy-MM-dd" first would accept a full timestamp and drop its time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                // Text is read in the default time zone, matching how dateConvert writes it back.
                return new SimpleDateFormat(p, Locale.getDefault()).parse(t).getTime();
            } catch (ParseException ignored) {
            }
        }
        return -1;
    }

    /** Epoch seconds as the day "yyyy-MM-dd". */
    public static String getStrTime_ymd_new(String seconds) {
        long millis = toMillis(seconds);
        // An unreadable or null value gives an empty string, not an exception.
        return millis < 0 ? "" : ConvertUtil.dateConvert(millis, "yyyy-MM-dd");
    }

    /** Epoch seconds as "yyyy-MM-dd HH:mm:ss". */
    public static String getStrTime_ymd_hms(String seconds) {
        long millis = toMillis(seconds);
        return millis < 0 ? "" : ConvertUtil.dateConvert(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** A server time as "yyyy.MM.dd HH:mm". */
    public static String getStrTime_ymd_hm_point(String time) {
        long millis = toMillis(time);
        return millis < 0 ? "" : ConvertUtil.dateConvert(millis, "yyyy.MM.dd HH:mm");
    }

    /**
     * A time in milliseconds as a comment's time, "yyyy-MM-dd HH:mm:ss", the form the server gives
     * and DateUtils.natureTime reads.
     */
    public static String getNewsDetailsDate(String millis) {
        // Goes through the same toMillis rule, so an input of 13 or more digits is taken as
        // milliseconds and a shorter one as seconds.
        return getStrTime_ymd_hms(millis);
    }

    /** A server time as the day "yyyy-MM-dd"; an unreadable value is returned as it is. */
    public static String changeTime(String time) {
        long millis = toMillis(time);
        // Unlike the other formatters, a null or unreadable input comes back unchanged, so null
        // can be returned here.
        return millis < 0 ? time : ConvertUtil.dateConvert(millis, "yyyy-MM-dd");
    }

    /** Milliseconds from now until the given end time; 0 when it has passed or is unreadable. */
    public static long formatCountdown(String endTime) {
        long end = toMillis(endTime);
        if (end < 0) {
            return 0;
        }
        // An end 5000 ms ahead gives 5000. An end already past would be negative, so it is clamped
        // to 0.
        return Math.max(0, end - System.currentTimeMillis());
    }

    /** "yyyy-MM-dd" as a Calendar; null when it can't be read. */
    public static Calendar strToCalendar(String date) {
        if (date == null) {
            return null;
        }
        try {
            // Trailing text after the day is ignored by parse, so a full timestamp also yields
            // that day, at the parsed midnight.
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date.trim());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
