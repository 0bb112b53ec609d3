/*
 * A Serializable page record that can be built in code through its setters. Equality and hashing
 * rest on the story id alone, so book_id and first never affect set or list lookups.
 */
package com.aldalix.buo.bean;

import java.io.Serializable;

/**
 * One page of the daily-story pager: the story, its book, and whether it is the page the pager
 * opened on. Two entities are the same page when their story ids match.
 */
public class StorySessionEntity implements Serializable {
    private String id;
    private String book_id;
    private boolean first;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    @Override
    public boolean equals(Object o) {
        // An entity whose id is null equals nothing, not even itself, so a list's contains or
        // remove never finds it.
        return o instanceof StorySessionEntity && id != null && id.equals(((StorySessionEntity) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
