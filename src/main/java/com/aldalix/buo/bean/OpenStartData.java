/*
 * Display item with type, content, pic_url, url and bid, all strings: the fields of
 * ExitContentBean without width and height.
 */
package com.aldalix.buo.bean;

public class OpenStartData {
    private String type;
    private String content;
    private String pic_url;
    private String url;
    private String bid;

    public String getType() {
        return type;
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

    public String getBid() {
        return bid;
    }
}
