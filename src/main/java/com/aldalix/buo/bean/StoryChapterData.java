package com.aldalix.buo.bean;

public class StoryChapterData {
}
