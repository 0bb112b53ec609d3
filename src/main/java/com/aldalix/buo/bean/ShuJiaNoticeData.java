/*
 * One notice: id, type, content and url strings plus book_content, a list of BookContentBean
 * entries that each carry only a book_id; the list is null when absent.
 */
package com.aldalix.buo.bean;

import java.util.List;

public class ShuJiaNoticeData {
    private String id;
    private String type;
    private String content;
    private String url;
    private List<BookContentBean> book_content;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public List<BookContentBean> getBook_content() {
        return book_content;
    }

    public static class BookContentBean {
        private String book_id;

        public String getBook_id() {
            return book_id;
        }
    }
}
