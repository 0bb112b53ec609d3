package com.aldalix.buo.listener;

import com.aldalix.buo.custom.openbookview.BookCloseToHeadView;
import com.aldalix.buo.greendao.bean.CollectBookBean;

/**
 * 书架书籍的点击回调
 */
public interface OnClickGlideBookViewListener {
    /**
     * 点击书籍封面, bookView 用来播放拆封动画
     */
    void clickOpenBook(BookCloseToHeadView bookView, CollectBookBean collectBook);

    /**
     * 点击加号
     */
    void clickAddToFree();
}
