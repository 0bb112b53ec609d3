/*
 * Reply listing the books as BookInfoData; content is null when the reply has none.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

/**
 * The books the user buys chapters of automatically (users/mySubscribe).
 */
public class AutoBuyPackage extends BaseBean {
    private List<BookInfoData> content;

    public List<BookInfoData> getContent() {
        return content;
    }
}
