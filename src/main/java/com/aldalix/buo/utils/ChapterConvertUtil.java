/*
 * Copies the reader's fields of stored chapter beans into new ChapterInfo objects: book id,
 * chapter id, name, and the lock and VIP flags. Both public methods build fresh lists through
 * toChapterInfo, so the returned objects are separate from the beans.
 */
package com.aldalix.buo.utils;

import com.aldalix.buo.greendao.bean.DSBookChapterBean;
import com.aldalix.buo.view.read.page.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the stored chapter list (DSBookChapterBean) into the reader's ChapterInfo, the type the
 * page loader and the chapter fetch work with.
 */
public class ChapterConvertUtil {

    /** One chapter, as the one-element list a chapter fetch takes. */
    public static List<ChapterInfo> bookChapterToTxtChapter(DSBookChapterBean bean) {
        // Capacity 1 because at most one chapter is added; a null bean gives an empty list rather
        // than null.
        List<ChapterInfo> chapters = new ArrayList<>(1);
        if (bean != null) {
            chapters.add(toChapterInfo(bean));
        }
        return chapters;
    }

    /** A whole chapter list, in order; null gives an empty list. */
    public static List<ChapterInfo> bookChaptersToTxtChapters(List<DSBookChapterBean> beans) {
        List<ChapterInfo> chapters = new ArrayList<>();
        if (beans != null) {
            for (DSBookChapterBean bean : beans) {
                // Each element must be non-null, since toChapterInfo calls its getters.
                chapters.add(toChapterInfo(bean));
            }
        }
        return chapters;
    }

    private static ChapterInfo toChapterInfo(DSBookChapterBean bean) {
        ChapterInfo chapter = new ChapterInfo();
        chapter.setBookId(bean.getBookId());
        chapter.setChapter_id(bean.getChapter_id());
        chapter.setChapter_name(bean.getChapter_name());
        chapter.setIs_lock(bean.getIs_lock());
        chapter.setIs_vip(bean.getIs_vip());
        return chapter;
    }
}
