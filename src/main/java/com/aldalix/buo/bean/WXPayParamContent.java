package com.aldalix.buo.bean;

public class WXPayParamContent {
    private String rid;

    public String getRid() {
        return rid;
    }
}
