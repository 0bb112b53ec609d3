/*
 * Holds the parameters of one payment order exactly as the server returns them, every value as a
 * string, with getters only.
 */
package com.aldalix.buo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat recharge order: its id and the fields of the payment request WxPayHelper sends.
 */
public class WXPayParamContent {
    private String rid;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * "package" is a Java keyword, so the JSON key is mapped onto packageValue instead.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    /**
     * Kept as a string, so no numeric conversion happens between the response and the payment
     * request.
     */
    private String timestamp;
    private String sign;

    public String getRid() {
        return rid;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
