/*
 * Response holding a list of CenterBookData and one end_time string shared by the whole list;
 * content, books or end_time may each be null.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class FreeAreaBooksPackage extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<CenterBookData> books;
        private String end_time;

        public List<CenterBookData> getBooks() {
            return books;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
