/*
 * Each method is a no-argument callback; the implementer carries out the chosen action.
 */
package com.aldalix.buo.listener;

/**
 * Actions of the reader's intro pop-up (BriefPopupWindow).
 */
public interface BriefListener {
    void clickShare();

    void clickGoShujia();

    void clickBookDetails();
}
