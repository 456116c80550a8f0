/*
 * Holds one payment reply's transaction as read-only strings, with getters only and no parsing.
 */
package com.solmera.model;

/**
 * The transaction of a payment reply: status SUCCESS, PENDING or FAILED, remark, wallet balance after it.
 */
public class RechargeBean {

    private String id;
    /**
     * status is text, so code that branches on SUCCESS, PENDING or FAILED compares strings, and a
     * null or other value matches none of them.
     */
    private String status;
    private String remark;
    private String balance;
    private String number;
    private String amount;
    private String operator;
    private String timestamp;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public String getBalance() {
        return balance;
    }

    public String getNumber() {
        return number;
    }

    public String getAmount() {
        return amount;
    }

    public String getOperator() {
        return operator;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
