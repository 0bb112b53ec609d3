/*
 * Checks that DateUtils.natureTime gives its expected text for a time just formatted by dateToStr,
 * and an empty string for a date-only value and for empty input.
 */
package com.aldalix.buo.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DateUtilsTest {

    @Test
    public void aTimeInAnotherFormatGivesNoText() {
        assertEquals("刚刚", DateUtils.natureTime(DateUtils.dateToStr(new java.util.Date())));
        assertEquals("", DateUtils.natureTime("2026-12-16"));
        assertEquals("", DateUtils.natureTime(""));
    }
}
