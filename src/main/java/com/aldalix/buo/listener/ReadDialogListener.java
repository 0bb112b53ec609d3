package com.aldalix.buo.listener;

import com.aldalix.buo.view.read.page.ChapterInfo;

/**
 * What the reader's purchase, reward and like dialogs ask of the reader.
 */
public interface ReadDialogListener {
    /**
     * Buys one chapter; switchButton 1 also turns on auto-buy for the book.
     */
    void buyOneChapter(ChapterInfo chapterInfo, int switchButton);

    /**
     * Rewards the book with this many coins.
     */
    void daShangBook(String money);

    /**
     * Opens the recharge page for a reward the balance does not cover.
     */
    void shangGotoPay();

    /**
     * Gives the book this many like cards.
     */
    void clickZanDialog(int count);
}
