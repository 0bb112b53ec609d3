/*
 * Holds a long chapterId paired with an int alreadyBuy flag. It is a plain mutable holder with a
 * no-argument constructor and getters and setters, and has no logic of its own.
 */
package com.aldalix.buo.greendao.bean;

public class ChapterAlreadyBuyBean {

    long chapterId ;
    int alreadyBuy ;


    public ChapterAlreadyBuyBean(long chapterId, int alreadyBuy) {
        this.chapterId = chapterId;
        this.alreadyBuy = alreadyBuy;
    }

    public ChapterAlreadyBuyBean() {
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public int getAlreadyBuy() {
        return alreadyBuy;
    }

    public void setAlreadyBuy(int alreadyBuy) {
        this.alreadyBuy = alreadyBuy;
    }
}
