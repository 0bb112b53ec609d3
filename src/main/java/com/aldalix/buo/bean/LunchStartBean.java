/*
 * Response whose content holds a single status string, compared as text since it is never parsed
 * into a number here.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

public class LunchStartBean extends BaseBean {
    private LunchStartContent content;

    public LunchStartContent getContent() {
        return content;
    }

    public static class LunchStartContent {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
