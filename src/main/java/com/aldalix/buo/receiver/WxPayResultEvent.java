/*
 * Carries the WeChat SDK's error code, set once in the constructor and only read afterwards.
 */
package com.aldalix.buo.receiver;

/**
 * 微信支付结果 event: posted on EventBus by WXPayEntryActivity with WeChat's answer; 0 means paid.
 */
public class WxPayResultEvent {

    private final int errCode;

    public WxPayResultEvent(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
