/*
 * A per-book flag keyed by bookId. DataManager's saveReadDetailsReadStatus writes it with isRead
 * true, and getIsReadDetails treats a missing row the same as false.
 */
package com.aldalix.buo.greendao.bean;

/**
 * Whether a book has been opened in the reader (the details page then offers to continue).
 */
public class ReadDeatlsReadState {

    private String bookId;
    private boolean isRead;

    public ReadDeatlsReadState(String bookId, boolean isRead) {
        this.bookId = bookId;
        this.isRead = isRead;
    }

    public ReadDeatlsReadState() {
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
