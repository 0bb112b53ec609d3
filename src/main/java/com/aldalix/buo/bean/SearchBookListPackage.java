/*
 * Search response whose content is a plain list of BookInfoData.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class SearchBookListPackage extends BaseBean {
    private List<BookInfoData> content;

    public List<BookInfoData> getContent() {
        return content;
    }
}
