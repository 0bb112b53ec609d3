/*
 * Receives WeChat's callback for a payment. onCreate and onNewIntent pass the intent to the WeChat
 * API, which calls onResp with the answer. A pay answer is posted on EventBus with its error code,
 * and the screen closes after every answer.
 */
package com.aldalix.buo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aldalix.buo.manager.WxPayHelper;
import com.aldalix.buo.receiver.WxPayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this screen with the answer to a payment; it posts the answer as a
 * WxPayResultEvent on EventBus and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxPayHelper.getInstance().getAppId());
        // When the API cannot handle the intent, no onResp will come, so the screen closes at once
        // instead of staying empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when this screen is reused for a later answer.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment answers are posted; answers of any other type just close the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WxPayResultEvent(resp.errCode));
        }
        finish();
    }
}
