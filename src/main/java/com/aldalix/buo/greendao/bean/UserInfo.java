/*
 * Holds a user's account data: uid and token, amount and coupons, nickname, header image, gender,
 * birthday, phone, binding, year-VIP and visitor flags. Some getters turn an empty value into a
 * default and store it, so token reads as "" and amount and coupons read as "0" rather than null.
 * The headerimg field is reachable through two accessor pairs, getHeaderimg and setHeaderimg, and
 * getHeardimg and setHeardimg.
 */
package com.aldalix.buo.greendao.bean;

import android.text.TextUtils;

/**
 * 用户信息的model
 */
public class UserInfo {

    private long id;
    private String uid;
    private String token;

    //金币
    private String amount ;
    //优惠券
    private String coupons ;
    private String nicker ;
    private String headerimg ;
    private int is_bind;
    private String gender ;
    private String brithday ;
    private String tel ;
    //是否是年费vip
    private String is_year_vip ;
    //年费会员的截至时间
    private String year_cutoff_time ;

    private int isVisitor;

    public int getIsVisitor() {
        return isVisitor;
    }

    public void setIsVisitor(int isVisitor) {
        this.isVisitor = isVisitor;
    }

    /**
     * Fills only id, uid, token, amount, coupons, nickname, header image and isVisitor; gender,
     * birthday, phone, is_bind and the VIP fields stay null or 0.
     */
    public UserInfo(long id, String uid, String token, String amount, String coupons,
                    String nicker, String headerimg, int isVisitor) {
        this.id = id;
        this.uid = uid;
        this.token = token;
        this.amount = amount;
        this.coupons = coupons;
        this.nicker = nicker;
        this.headerimg = headerimg;
        this.isVisitor = isVisitor;
    }

    public UserInfo() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        // Null or empty becomes "" and is stored, so callers can append the token without a null
        // check; an unset token cannot be told apart from an empty one.
        if (TextUtils.isEmpty(token))
            token = "";
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUidAndToken(String uid, String token) {
        // Sets both credentials in one call. A null token is stored as given and is turned into ""
        // only on the next getToken.
        this.uid = uid;
        this.token = token;
    }

    public String getCoupons() {
        // Coupons are kept as a string; empty becomes "0" and is stored back.
        if(TextUtils.isEmpty(coupons))
            coupons = "0";
        return coupons;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHeaderimg() {
        return headerimg;
    }

    public void setHeaderimg(String headerimg) {
        this.headerimg = headerimg;
    }

    public String getNicker() {
        return nicker;
    }

    public void setNicker(String nicker) {
        this.nicker = nicker;
    }

    /**
     * A second accessor pair for the same headerimg field, so a write through either name is seen
     * through both.
     */
    public String getHeardimg() {
        return headerimg;
    }

    public void setHeardimg(String headerimg) {
        this.headerimg = headerimg;
    }

    public String getIs_year_vip() {
        return is_year_vip;
    }

    public void setIs_year_vip(String is_year_vip) {
        this.is_year_vip = is_year_vip;
    }

    public String getYear_cutoff_time() {
        return year_cutoff_time;
    }

    public void setYear_cutoff_time(String year_cutoff_time) {
        this.year_cutoff_time = year_cutoff_time;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAmount() {
        // Null or empty amount defaults to "0" and is stored back, matching getCoupons.
        if (TextUtils.isEmpty(amount))
            amount = "0";
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(int is_bind) {
        this.is_bind = is_bind;
    }
}
