/*
 * Response listing the PayPageContent tiers, in the order the body gives them.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class PayPageInfoPackage extends BaseBean {
    private List<PayPageContent> content;

    public List<PayPageContent> getContent() {
        return content;
    }
}
