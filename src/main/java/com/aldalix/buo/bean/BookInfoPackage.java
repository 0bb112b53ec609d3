/*
 * Reply whose content is a single BookInfoData; content is null when absent.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

public class BookInfoPackage extends BaseBean {
    private BookInfoData content;

    public BookInfoData getContent() {
        return content;
    }
}
