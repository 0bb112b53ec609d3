/*
 * Hands the order string to the SDK's PayTask on a new thread, because payV2 blocks until the
 * payment flow ends. The result map is broadcast, so the starting screen keeps no callback.
 */
package com.aldalix.buo.manager;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.aldalix.buo.bean.AliPayResult;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 支付宝支付: runs the Alipay payment for the server-signed order string off the main thread and
 * posts its answer as an AliPayResult on EventBus.
 */
public class AliPayHelper {

    private static AliPayHelper instance;

    public static AliPayHelper getInstance() {
        if (instance == null) {
            instance = new AliPayHelper();
        }
        return instance;
    }

    private AliPayHelper() {
    }

    public void toALiPay(final Activity activity, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument asks the SDK to show its own loading indicator while it
                // works.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // The event is posted from the worker thread, so subscribers that touch views must
                // receive it on the main thread.
                EventBus.getDefault().post(new AliPayResult(result));
            }
        }).start();
    }
}
