/*
 * Lists the page-turn modes; PageView builds one animation for each mode.
 */
package com.aldalix.buo.view.read.page;

/**
 * How the reader turns pages. SharedPrefsManager stores the ordinal, so the order stays.
 */
public enum PageMode {
    SIMULATION, COVER, SCROLL, NONE, SLIDE
}
