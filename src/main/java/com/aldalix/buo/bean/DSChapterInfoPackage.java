/*
 * Response whose content is a single DSChapterInfoBean, null when the body carries none.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;
import com.aldalix.buo.greendao.bean.DSChapterInfoBean;

public class DSChapterInfoPackage extends BaseBean {
    private DSChapterInfoBean content;

    public DSChapterInfoBean getContent() {
        return content;
    }
}
