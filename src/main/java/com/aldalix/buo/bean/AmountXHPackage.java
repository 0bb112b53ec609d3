/*
 * Wraps the AmountXHData list in the shared code envelope; content is null when absent.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

/**
 * One page of the user's spending records (users/consume).
 */
public class AmountXHPackage extends BaseBean {
    private List<AmountXHData> content;

    public List<AmountXHData> getContent() {
        return content;
    }
}
