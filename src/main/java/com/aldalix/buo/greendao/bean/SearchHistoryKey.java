/*
 * Holds a historyKey string under a long id. It is a plain holder: id is private while historyKey
 * is package-private, and both have getters and setters.
 */
package com.aldalix.buo.greendao.bean;

public class SearchHistoryKey {

    private long id;
    String historyKey;

    public SearchHistoryKey(long id, String historyKey) {
        this.id = id;
        this.historyKey = historyKey;
    }

    public SearchHistoryKey() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHistoryKey() {
        return this.historyKey;
    }

    public void setHistoryKey(String historyKey) {
        this.historyKey = historyKey;
    }

}
