/*
 * Response whose content is a single HuoDongData, null if absent.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

public class HuoDongPackage extends BaseBean {
    private HuoDongData content;

    public HuoDongData getContent() {
        return content;
    }
}
