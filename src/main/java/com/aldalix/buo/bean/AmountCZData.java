/*
 * Holds one record read from the server, with every value, the amounts included, as a String.
 */
package com.aldalix.buo.bean;

/**
 * One recharge record (users/deposit).
 */
public class AmountCZData {
    private String chargetype;
    private String transaction_id;
    private String paytime;
    /**
     * A String, so any arithmetic needs parsing first, with no format check in this class.
     */
    private String total_fee;
    private String buy_type;
    private String amount;
    private String coupons;

    public String getChargetype() {
        return chargetype;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getBuy_type() {
        return buy_type;
    }

    public String getAmount() {
        return amount;
    }

    public String getCoupons() {
        return coupons;
    }
}
