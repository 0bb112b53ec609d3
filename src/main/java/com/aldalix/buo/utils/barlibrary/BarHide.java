/*
 * Names the four choices for which system bars are hidden; the enum holds no state or logic.
 */
package com.aldalix.buo.utils.barlibrary;

public enum BarHide {

    /**
     * 隐藏状态栏，显示导航栏
     */
    FLAG_HIDE_STATUS_BAR,

    /**
     * 隐藏导航栏，显示状态栏
     */
    FLAG_HIDE_NAVIGATION_BAR,

    /**
     * 隐藏状态栏与导航栏
     */
    FLAG_HIDE_BAR,

    /**
     *默认显示状态栏与导航栏
     */
    FLAG_SHOW_BAR
}
