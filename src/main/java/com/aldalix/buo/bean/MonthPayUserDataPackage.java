package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

public class MonthPayUserDataPackage extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
    }
}
