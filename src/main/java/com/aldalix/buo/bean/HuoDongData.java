/*
 * One item with id, type, content, pic_url and url strings and an int bid that stays 0 when
 * absent, unlike the string bid in OpenStartData.
 */
package com.aldalix.buo.bean;

public class HuoDongData {
    private String id;
    private String type;
    private int bid;
    private String content;
    private String pic_url;
    private String url;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getBid() {
        return bid;
    }

    public String getContent() {
        return content;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getUrl() {
        return url;
    }
}
