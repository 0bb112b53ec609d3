/*
 * Response listing collected items, each with a book_id, author and headimg string; the list stays
 * null when the body omits content.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class MineCollectListPackage extends BaseBean {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String book_id;
        private String author;
        private String headimg;

        public String getBook_id() {
            return book_id;
        }

        public String getAuthor() {
            return author;
        }

        public String getHeadimg() {
            return headimg;
        }
    }
}
