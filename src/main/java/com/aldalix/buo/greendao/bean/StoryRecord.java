/*
 * One read of a story. DataManager saves it with insertOrReplace and stamps readTime when it is 0.
 * getEndStoryRecord returns the row with the largest readTime, and breaks ties by the largest id.
 */
package com.aldalix.buo.greendao.bean;

/**
 * A daily story read on this device, with the time it was read.
 */
public class StoryRecord {

    private Long id;
    private String storyId;
    private String chapterId;
    /**
     * Milliseconds since the epoch, as System.currentTimeMillis returns them; 0 means the read
     * time has not been stamped yet.
     */
    private long readTime;

    public StoryRecord(Long id, String storyId, String chapterId, long readTime) {
        this.id = id;
        this.storyId = storyId;
        this.chapterId = chapterId;
        this.readTime = readTime;
    }

    public StoryRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }
}
