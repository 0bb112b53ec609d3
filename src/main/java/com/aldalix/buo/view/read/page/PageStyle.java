/*
 * Pairs each page style with a text colour and a background colour, both parsed once when the enum
 * is initialised.
 */
package com.aldalix.buo.view.read.page;

import android.graphics.Color;

/**
 * Page backgrounds and text colours. BG_0..BG_4 are the five choices of the settings panel
 * (BG_4 is its dark one); NIGHT is what night mode draws. SharedPrefsManager stores the ordinal.
 */
public enum PageStyle {
    BG_0("#2C2C2C", "#F3EBD8"),
    BG_1("#2F332D", "#DCEBD4"),
    BG_2("#2A2F38", "#D8E4F0"),
    BG_3("#3A2E2A", "#F2DCDC"),
    BG_4("#8C8C8C", "#1B1B1B"),
    NIGHT("#7A7A7A", "#111111");

    private final int fontColor;
    private final int bgColor;

    PageStyle(String fontColor, String bgColor) {
        // Color.parseColor throws IllegalArgumentException on a malformed string, which would make
        // initialising the whole enum fail.
        this.fontColor = Color.parseColor(fontColor);
        this.bgColor = Color.parseColor(bgColor);
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public boolean isDark() {
        // ReadPageController.setPageStyle uses this to keep a dark choice from overwriting the
        // stored day style.
        return this == BG_4 || this == NIGHT;
    }
}
