/*
 * Holds one comment row: the server fields plus the screen-kept fields named above, all with
 * setters except sonData. sonData nests one StoryCommentData, so a top comment can carry a reply
 * inside it. Numeric-looking values are split: is_zan and overplus are ints, while dianzan is a
 * string.
 */
package com.aldalix.buo.bean;

import android.text.TextUtils;

/**
 * A story comment or reply (story/commentList, story/sonCommentList). The server sends the fields
 * up to sonData; type, ziPos, ziPageIndex, seeMore, fromUserComment, yuanLaiOverplus and replyName
 * are kept by the comment screen for its rows.
 */
public class StoryCommentData {
    private String cid;
    private String uid;
    private String uname;
    private String avatar;
    private String content;
    private String addtime;
    /**
     * A string, unlike the int is_zan below, so it is parsed before any arithmetic and written
     * back as text.
     */
    private String dianzan;
    /**
     * An int that stays 0 when the body leaves it out.
     */
    private int is_zan;
    private String mainid;
    private int overplus;
    /**
     * The only field without a setter, so it holds what the body parsed into it; it is itself a
     * StoryCommentData and may be null.
     */
    private StoryCommentData sonData;
    private int type;
    private int ziPos;
    private int ziPageIndex;
    private int seeMore;
    private boolean fromUserComment;
    /**
     * Nothing in this class ties yuanLaiOverplus to overplus; any relation between them is kept by
     * the code that sets them.
     */
    private int yuanLaiOverplus;
    private String replyName;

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

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public void setDianzan(String dianzan) {
        this.dianzan = dianzan;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public String getMainid() {
        return mainid;
    }

    public void setMainid(String mainid) {
        this.mainid = mainid;
    }

    public int getOverplus() {
        return overplus;
    }

    public void setOverplus(int overplus) {
        this.overplus = overplus;
    }

    public StoryCommentData getSonData() {
        return sonData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getZiPos() {
        return ziPos;
    }

    public void setZiPos(int ziPos) {
        this.ziPos = ziPos;
    }

    public int getZiPageIndex() {
        return ziPageIndex;
    }

    public void setZiPageIndex(int ziPageIndex) {
        this.ziPageIndex = ziPageIndex;
    }

    public int getSeeMore() {
        return seeMore;
    }

    public void setSeeMore(int seeMore) {
        this.seeMore = seeMore;
    }

    public boolean isFromUserComment() {
        return fromUserComment;
    }

    public void setFromUserComment(boolean fromUserComment) {
        this.fromUserComment = fromUserComment;
    }

    public int getYuanLaiOverplus() {
        return yuanLaiOverplus;
    }

    public void setYuanLaiOverplus(int yuanLaiOverplus) {
        this.yuanLaiOverplus = yuanLaiOverplus;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    /**
     * A row that answers another reply shows whom it answers.
     */
    public boolean isShowReplyView() {
        // TextUtils.isEmpty is true for null or "", so replyName "x" shows the view, null or ""
        // hides it, and a single space still shows it.
        return !TextUtils.isEmpty(replyName);
    }
}
