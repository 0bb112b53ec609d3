/*
 * Holds one book's auto-buy flag. DataManager loads it by bookId and saves each change with
 * insertOrReplace, so a later save for the same book replaces the earlier row. When no row exists
 * for a book, or the id is null, the flag reads as false.
 */
package com.aldalix.buo.greendao.bean;

/**
 * Whether the next chapters of a book are bought automatically while reading.
 */
public class AutoBuyBean {

    private String bookId;
    private String bookName;
    private boolean isAutoBuy;

    public AutoBuyBean(String bookId, String bookName, boolean isAutoBuy) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.isAutoBuy = isAutoBuy;
    }

    public AutoBuyBean() {
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public boolean getIsAutoBuy() {
        return isAutoBuy;
    }

    public void setIsAutoBuy(boolean isAutoBuy) {
        this.isAutoBuy = isAutoBuy;
    }
}
