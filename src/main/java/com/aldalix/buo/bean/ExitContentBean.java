/*
 * Display item with a type, content, pic_url, url and bid; width and height are ints that stay 0
 * when the data leaves them out, so code sizing a view from them guards against zero.
 */
package com.aldalix.buo.bean;

public class ExitContentBean {
    private String type;
    private String content;
    private String pic_url;
    private String url;
    private String bid;
    private int width;
    private int height;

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

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
