/*
 * Response nesting the BookInfoData list under content.bookData; content and bookData can each be
 * null when absent.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class MonthPayBookListPackage extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<BookInfoData> bookData;

        public List<BookInfoData> getBookData() {
            return bookData;
        }
    }
}
