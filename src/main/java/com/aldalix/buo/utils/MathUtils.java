/*
 * Divides through BigDecimal so results round to a chosen number of decimals instead of carrying
 * binary rounding errors.
 */
package com.aldalix.buo.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for the figures the screens show.
 */
public class MathUtils {

    /**
     * v1 / v2 rounded half-up to scale decimal places, e.g. div(500, 10, 1) = 50.0. A divisor of
     * 0 gives 0.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        if (v2 == 0) {
            return 0;
        }
        // Double.toString gives the shortest decimal form of the double, so 0.1 becomes exactly
        // 0.1, not the long binary expansion new BigDecimal(0.1) would hold.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Half-up rounding: div(1, 8, 2) is 0.125, which rounds to 0.13.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
