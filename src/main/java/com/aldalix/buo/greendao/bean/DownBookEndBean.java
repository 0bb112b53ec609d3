/*
 * Pairs a book id with a flag for whether its download has ended. It is a plain mutable holder
 * whose boolean accessors are named getIsDownloadEnd and setIsDownloadEnd.
 */
package com.aldalix.buo.greendao.bean;

public class DownBookEndBean {

    String bookId ;
    boolean isDownloadEnd ;

    public DownBookEndBean(String bookId, boolean isDownloadEnd) {
        this.bookId = bookId;
        this.isDownloadEnd = isDownloadEnd;
    }

    public DownBookEndBean() {
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public boolean getIsDownloadEnd() {
        return isDownloadEnd;
    }

    public void setIsDownloadEnd(boolean isDownloadEnd) {
        this.isDownloadEnd = isDownloadEnd;
    }
}
