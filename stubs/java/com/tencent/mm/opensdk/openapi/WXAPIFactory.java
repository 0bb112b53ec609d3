package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Billing stand-in for the WeChat SDK's payment (not served by Maven Central). Nothing is paid
 * here. As WeChat does after a payment, sendReq(PayReq) opens the app's
 * {@code <package>.wxapi.WXPayEntryActivity} with the answer, and handleIntent there hands it to
 * the handler as a PayResp: errCode -2 (the user cancelled), unless a test's own call to
 * {@link #payNextForTest} has asked for one paid answer; then errCode 0 once.
 */
public final class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";

    private static boolean payNext;

    private WXAPIFactory() {
    }

    /** For tests only: the next payment answers paid. */
    public static synchronized void payNextForTest() {
        payNext = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = payNext;
        payNext = false;
        return paid;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // The id is ignored and true is always returned; the WeChat SDK registers the app
                // with WeChat and can return false.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // No WeChat app is opened and nothing is paid; the WeChat SDK hands the request to
                // WeChat.
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_ERR_CODE, takePaid() ? BaseResp.ERR_OK : BaseResp.ERR_USER_CANCEL);
                intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL);
                resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
