/*
 * Response with a list of CouponsData, shaped exactly like CouponsWSYBean.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class CouponsYSYBean extends BaseBean {
    private List<CouponsData> content;

    public List<CouponsData> getContent() {
        return content;
    }
}
