/*
 * Wraps the Alipay SDK's result map in an event, keeping only the resultStatus entry.
 */
package com.aldalix.buo.bean;

import java.util.Map;

/**
 * 支付宝支付结果 event: posted on EventBus by AliPayHelper with the SDK's answer map;
 * resultStatus "9000" means paid.
 */
public class AliPayResult {

    private String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map, or one without the key, leaves resultStatus null, which never equals "9000".
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
