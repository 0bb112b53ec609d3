/*
 * Reply whose content is a list of CenterBookData entries; content is null when absent.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class CenterBannerPackage extends BaseBean {
    private List<CenterBookData> content;

    public List<CenterBookData> getContent() {
        return content;
    }
}
