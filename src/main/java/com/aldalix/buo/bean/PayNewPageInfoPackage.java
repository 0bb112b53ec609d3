/*
 * Response listing the PayNewPageContent tiers, in the order the body gives them.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class PayNewPageInfoPackage extends BaseBean {
    private List<PayNewPageContent> content;

    public List<PayNewPageContent> getContent() {
        return content;
    }
}
