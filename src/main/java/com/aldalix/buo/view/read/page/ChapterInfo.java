/*
 * Holds one chapter-list entry: its ids, its name and two lock flags, which isVipAndLock combines;
 * ReadPageController compares is_lock with 1 to decide whether a chapter shows the buy panel.
 */
package com.aldalix.buo.view.read.page;

/**
 * One entry of the reader's chapter list (made from DSBookChapterBean by ChapterConvertUtil).
 * is_lock 1 means the chapter must be bought; is_vip "1" marks a VIP chapter.
 */
public class ChapterInfo {
    private String bookId;
    private String chapter_id;
    private String chapter_name;
    /**
     * is_lock is an int but is_vip is a String, so the two flags are compared in different ways.
     */
    private int is_lock;
    private String is_vip;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * Same rule as DSBookChapterBean.isVipAndLock: is_vip "1" and is_lock 1.
     */
    public boolean isVipAndLock() {
        // Putting the literal first makes a null is_vip give false instead of throwing.
        return "1".equals(is_vip) && is_lock == 1;
    }
}
