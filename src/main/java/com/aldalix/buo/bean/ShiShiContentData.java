/*
 * Keeps books and authors as sent; getAllShiShiData merges them for display.
 */
package com.aldalix.buo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Live search suggestions (bookcity/timeSearch): matching books and matching authors.
 */
public class ShiShiContentData {
    private List<ShiShiData> books;
    private List<ShiShiData> authors;

    public List<ShiShiData> getBooks() {
        return books;
    }

    public List<ShiShiData> getAuthors() {
        return authors;
    }

    /**
     * The books first, then the authors, each marked as a book row or an author row.
     */
    public List<ShiShiData> getAllShiShiData() {
        // A new list on each call, but it holds the same ShiShiData objects and sets bookData on
        // them in place, so the flag also sticks in books and authors.
        List<ShiShiData> all = new ArrayList<>();
        // A null list is skipped: 2 books and no authors give 2 book rows.
        if (books != null) {
            for (ShiShiData book : books) {
                book.setBookData(true);
                all.add(book);
            }
        }
        if (authors != null) {
            for (ShiShiData author : authors) {
                author.setBookData(false);
                all.add(author);
            }
        }
        return all;
    }
}
