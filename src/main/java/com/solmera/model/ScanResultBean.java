/*
 * Holds one QR collection (id, payer, amount, status, time) as read-only strings with no setters,
 * parsing or defaults.
 */
package com.solmera.model;

/**
 * A payment collected by QR.
 */
public class ScanResultBean {

    private String id;
    private String payer;
    /**
     * amount is text; parse it before summing.
     */
    private String amount;
    private String status;
    private String timestamp;

    public String getId() {
        return id;
    }

    public String getPayer() {
        return payer;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
