/*
 * Response wrapper whose content is a single WXPayParamContent payment order.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

public class WeiXinPayParamPackage extends BaseBean {
    private WXPayParamContent content;

    public WXPayParamContent getContent() {
        return content;
    }
}
