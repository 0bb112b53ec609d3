/*
 * Response whose whole payload is one content string.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

public class ResultSingleStringPackage extends BaseBean {
    private String content;

    public String getContent() {
        return content;
    }
}
