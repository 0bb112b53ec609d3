/*
 * Response listing the ShuJiaNoticeData notices under content.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class ShuJiaNoticePackage extends BaseBean {
    private List<ShuJiaNoticeData> content;

    public List<ShuJiaNoticeData> getContent() {
        return content;
    }
}
