/*
 * Holds one comment, with setters on every field, so a list entry can be changed in place, for
 * example the like fields after a tap.
 */
package com.aldalix.buo.bean;

/**
 * A book comment (books/comment).
 */
public class CommentData {
    private String cid;
    private String uid;
    private String bookid;
    private String avatar;
    private String uname;
    private String content;
    private String addtime;
    private String dianzan;
    /**
     * An int, while dianzan is a String; a missing is_zan reads as 0.
     */
    private int is_zan;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getDianzan() {
        return dianzan;
    }

    /**
     * A String, so changing the count means parsing it and writing the text back.
     */
    public void setDianzan(String dianzan) {
        this.dianzan = dianzan;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }
}
