/*
 * Stores a long id together with a huodongId string. It is a plain mutable holder with two
 * constructors and getters and setters, and no logic.
 */
package com.aldalix.buo.greendao.bean;

/*活动是否显示过*/

public class HuoDongShowHistory {


    long id;
    String huodongId;

    public HuoDongShowHistory(long id, String huodongId) {
        this.id = id;
        this.huodongId = huodongId;
    }

    public HuoDongShowHistory() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHuodongId() {
        return huodongId;
    }

    public void setHuodongId(String huodongId) {
        this.huodongId = huodongId;
    }
}
