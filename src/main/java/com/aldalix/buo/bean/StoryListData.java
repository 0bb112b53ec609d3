/*
 * One story list entry that keeps just its own id and its book's id.
 */
package com.aldalix.buo.bean;

public class StoryListData {
    private String id;
    private String book_id;

    public String getId() {
        return id;
    }

    public String getBook_id() {
        return book_id;
    }
}
