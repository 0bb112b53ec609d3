package com.aldalix.buo.bean;

public class PrizeDataBean {
    private String id;

    public String getId() {
        return id;
    }
}
