/*
 * Response model for one story's detail page: BaseBean's fields plus a content object with the
 * story's id, title, author, collect flag and chapter list. No field has a setter or constructor,
 * so values only arrive through deserialization and are read through the getters.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class StoryDetailInfoPackage extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String id;
        private String title;
        private String author;
        /**
         * Kept as the raw int it arrives as; nothing here limits its values.
         */
        private int is_collect;
        private List<ChapterBean> chapter;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public List<ChapterBean> getChapter() {
            return chapter;
        }
    }

    /**
     * Only the chapter id is kept from each chapter entry.
     */
    public static class ChapterBean {
        private String chapter_id;

        public String getChapter_id() {
            return chapter_id;
        }
    }
}
