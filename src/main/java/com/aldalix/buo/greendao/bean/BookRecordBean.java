/*
 * Holds a reading position per book. DataManager loads it by bookId and writes it with
 * insertOrReplace, so each save overwrites the book's previous position. getBookRecord returns
 * null for a book that was never read on this device.
 */
package com.aldalix.buo.greendao.bean;

/**
 * Where the reader left a book: chapter index and page within it.
 */
public class BookRecordBean {

    private String bookId;
    private int chapter;
    private int pagePos;

    public BookRecordBean(String bookId, int chapter, int pagePos) {
        this.bookId = bookId;
        this.chapter = chapter;
        this.pagePos = pagePos;
    }

    public BookRecordBean() {
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }
}
