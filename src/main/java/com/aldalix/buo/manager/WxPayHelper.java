/*
 * Holds one lazily created instance that turns a server-made WeChat order into a PayReq and hands
 * it to the WeChat SDK. The app id of the most recent order is kept so the payment answer can be
 * matched to it. getAppId returns null until wxPay has run once.
 */
package com.aldalix.buo.manager;

import android.app.Activity;

import com.aldalix.buo.bean.WXPayParamContent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: sends WeChat the payment request made from the server's order (its appid, partnerid,
 * prepayid, package, noncestr, timestamp and sign). WeChat answers through
 * wxapi.WXPayEntryActivity, which posts a WxPayResultEvent on EventBus.
 */
public class WxPayHelper {

    private static WxPayHelper instance;

    private String appId;

    public static WxPayHelper getInstance() {
        if (instance == null) {
            instance = new WxPayHelper();
        }
        return instance;
    }

    private WxPayHelper() {
    }

    /** The app id of the last order, which WXPayEntryActivity answers for. */
    public String getAppId() {
        return appId;
    }

    public void wxPay(Activity activity, WXPayParamContent content) {
        PayReq req = new PayReq();
        req.appId = content.getAppid();
        req.partnerId = content.getPartnerid();
        req.prepayId = content.getPrepayid();
        req.packageValue = content.getPackageValue();
        req.nonceStr = content.getNoncestr();
        req.timeStamp = content.getTimestamp();
        req.sign = content.getSign();
        // Stored before the API is created, so getAppId already names this order even if sending
        // throws.
        appId = req.appId;
        // The API object is created and registered for each payment with the order's own app id,
        // so orders under different app ids each register their own.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        api.sendReq(req);
    }
}
