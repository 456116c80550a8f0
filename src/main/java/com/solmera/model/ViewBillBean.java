/*
 * Holds a fetched bill's details as nine read-only strings, exposed through getters with no
 * setters, parsing or defaults, so absent values stay null.
 */
package com.solmera.model;

/**
 * A fetched bill (BBPS).
 */
public class ViewBillBean {

    private String customername;
    private String billnumber;
    /**
     * billAmount and maxBillAmount are numeric text, so comparing them needs parsing: in text
     * order "900" ranks above "1000".
     */
    private String billAmount;
    private String billdate;
    private String billperiod;
    private String dueDate;
    private String maxBillAmount;
    private String acceptPartPay;
    private String statusMessage;

    public String getCustomername() {
        return customername;
    }

    public String getBillnumber() {
        return billnumber;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public String getBilldate() {
        return billdate;
    }

    public String getBillperiod() {
        return billperiod;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getMaxBillAmount() {
        return maxBillAmount;
    }

    public String getAcceptPartPay() {
        return acceptPartPay;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
