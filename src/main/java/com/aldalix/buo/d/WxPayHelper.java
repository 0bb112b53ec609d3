package com.aldalix.buo.d;

import android.app.Activity;

import com.aldalix.buo.bean.WXPayParamContent;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
        JsonObject order = new Gson().toJsonTree(content).getAsJsonObject();
        PayReq req = new PayReq();
        req.appId = get(order, "appid");
        req.partnerId = get(order, "partnerid");
        req.prepayId = get(order, "prepayid");
        req.packageValue = get(order, "package");
        req.nonceStr = get(order, "noncestr");
        req.timeStamp = get(order, "timestamp");
        req.sign = get(order, "sign");
        appId = req.appId;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        api.sendReq(req);
    }

    private static String get(JsonObject order, String name) {
        JsonElement value = order.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
