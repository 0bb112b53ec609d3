package com.aldalix.buo.view.read.page;

/**
 * The reader's page background: four day styles and the night style. SharedPrefsManager
 * stores the ordinal.
 */
public enum PageStyle {
    BG_0, BG_1, BG_2, BG_3, BG_4, NIGHT
}
