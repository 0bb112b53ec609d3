/*
 * A network record that keeps only a story id, read-only.
 */
package com.aldalix.buo.bean;

public class UserStoryNetRecord {
    private String story_id;

    public String getStory_id() {
        return story_id;
    }
}
