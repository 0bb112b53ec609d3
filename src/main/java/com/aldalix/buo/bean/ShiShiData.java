/*
 * One live-search row, either a book (book_id, short_name, cover) or an author (author_id, author,
 * headimg). bookData tells which; it is set by ShiShiContentData.getAllShiShiData and is false
 * until then.
 */
package com.aldalix.buo.bean;

public class ShiShiData {
    private String book_id;
    private String short_name;
    private String cover;
    private String author_id;
    private String author;
    private String headimg;
    private boolean bookData;

    public String getBook_id() {
        return book_id;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getCover() {
        return cover;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public String getAuthor() {
        return author;
    }

    public String getHeadimg() {
        return headimg;
    }

    public boolean isBookData() {
        return bookData;
    }

    public void setBookData(boolean bookData) {
        this.bookData = bookData;
    }
}
