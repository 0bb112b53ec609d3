/*
 * Describes one chapter in a book's chapter list: server ids, name, volume, lock and VIP markers,
 * a task name, a start and end pair of longs, and the id of the owning book. It is Serializable.
 * CollectBookBean.setBookChapters fills in bookId on every chapter it receives. isVipAndLock is
 * the only derived value; every other member is a plain getter or setter.
 */
package com.aldalix.buo.greendao.bean;

import java.io.Serializable;

/**
 * 书籍的详情的章节信息
 */
public class DSBookChapterBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * fields stay compatible; changing it makes existing streams fail to deserialize.
     */
    private static final long serialVersionUID = 56423411313L;

    private String id;
    private String chapter_id;
    private String chapter_name;
    /**
     * is_lock is an int while is_vip is a String, so isVipAndLock compares them against 1 and "1"
     * respectively.
     */
    private int is_lock;
    private String is_vip;
    private String vip_desc;
    private String volume;
    private String volume_id;
    private String taskName;
    private long start;
    private long end;
    private String bookId;



    /**
     * The parameter order puts bookId before start and end, unlike the field declaration order, so
     * positional callers must follow this signature.
     */
    public DSBookChapterBean(String id, String chapter_id, String chapter_name, int is_lock, String is_vip, String vip_desc, String volume, String volume_id, String taskName, String bookId, long start, long end) {
        this.id = id;
        this.chapter_id = chapter_id;
        this.chapter_name = chapter_name;
        this.is_lock = is_lock;
        this.is_vip = is_vip;
        this.vip_desc = vip_desc;
        this.volume = volume;
        this.volume_id = volume_id;
        this.taskName = taskName;
        this.bookId = bookId;
        this.start = start;
        this.end = end;
    }

    public DSBookChapterBean() {
    }


    public boolean isVipAndLock() {
        // True only when is_vip equals the string "1" and is_lock equals 1. A null is_vip, or "1"
        // paired with is_lock 0, gives false.
        return "1".equals(getIs_vip()) && 1 == getIs_lock();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_desc() {
        return vip_desc;
    }

    public void setVip_desc(String vip_desc) {
        this.vip_desc = vip_desc;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getVolume_id() {
        return volume_id;
    }

    public void setVolume_id(String volume_id) {
        this.volume_id = volume_id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
