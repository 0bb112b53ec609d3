package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Billing stand-in for the Alipay SDK's payment call (not served by Maven Central). Nothing is
 * paid here: payV2 answers "6001" (the user cancelled), unless a test's own call to
 * {@link #payNextForTest} has asked for one paid answer; then it answers "9000" once.
 */
public class PayTask {

    private static boolean payNext;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payV2 answers paid. */
    public static synchronized void payNextForTest() {
        payNext = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = payNext;
        payNext = false;
        return paid;
    }

    /** Runs the payment for the signed order string; call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Unlike the Alipay SDK, which opens its payment screen, nothing is shown, and the
        // activity and showPayLoading are ignored.
        Map<String, String> result = new HashMap<>();
        if (takePaid()) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }
}
