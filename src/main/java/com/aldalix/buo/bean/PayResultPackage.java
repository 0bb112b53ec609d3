/*
 * Payment result: content carries the status, the transaction_id, and the amount and coupons both
 * for this payment and as running totals.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.io.Serializable;

public class PayResultPackage extends BaseBean {
    private PayResultContent content;

    public PayResultContent getContent() {
        return content;
    }

    /**
     * Serializable, unlike the outer package, so this part alone can be passed in an Intent or
     * Bundle; every field is a String or int, so default serialization covers it.
     */
    public static class PayResultContent implements Serializable {
        private int status;
        private String transaction_id;
        private String amount;
        private String coupons;
        private String total_amount;
        private String total_coupons;

        public int getStatus() {
            return status;
        }

        public String getTransaction_id() {
            return transaction_id;
        }

        public String getAmount() {
            return amount;
        }

        public String getCoupons() {
            return coupons;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getTotal_coupons() {
            return total_coupons;
        }
    }
}
