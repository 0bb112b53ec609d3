package com.aldalix.buo.listener;

/**
 * What BuyMenuDialog asks of the screen that shows it (the reader and the details page).
 */
public interface BuyMenuListener {
    /**
     * Buys a menu entry: from chapter chapterId, count chapters at price; payType "1" lets
     * coupons pay first.
     */
    void buyBookChapter(String chapterId, String price, String payType, int count);

    /**
     * Fetches the menu again and reopens the dialog with it.
     */
    void refreshMenuData();
}
