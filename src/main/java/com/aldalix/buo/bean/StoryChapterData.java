/*
 * next_chapter_id links a section to the one after it, so a reader moves through the story by
 * following these ids.
 */
package com.aldalix.buo.bean;

/**
 * One section of a daily story: its text is one card of the story page.
 */
public class StoryChapterData {
    private String chapter_id;
    private String content;
    private String next_chapter_id;

    public String getChapter_id() {
        return chapter_id;
    }

    public String getContent() {
        return content;
    }

    public String getNext_chapter_id() {
        return next_chapter_id;
    }
}
