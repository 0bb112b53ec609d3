/*
 * One cached lock state, found through the bookId and chapterId pair rather than through id.
 * DataManager updates a found row in place, or creates a row with a null id when none exists. It
 * deletes rows by the same pair.
 */
package com.aldalix.buo.greendao.bean;

/**
 * The lock state last seen for a cached chapter of a book; is_lock 2 means unlocked.
 */
public class CacheChapterIsLock {

    private Long id;
    private String bookId;
    private String chapterId;
    /**
     * When no row exists for the pair, DataManager hands back an unsaved object with this set to
     * 0.
     */
    private int is_lock;

    public CacheChapterIsLock(Long id, String bookId, String chapterId, int is_lock) {
        this.id = id;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.is_lock = is_lock;
    }

    public CacheChapterIsLock() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }
}
