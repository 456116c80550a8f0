/*
 * Carries one history row as read-only strings, exposed through getters with no setters, parsing
 * or defaults, so any field absent from its source stays null.
 */
package com.solmera.model;

/**
 * A row of the transaction history (JSON keys as the fields; amounts are number texts).
 */
public class HistoryBean {

    private String tranid;
    private String isrefundprocessed;
    private String summary;
    private String balance;
    private String status;
    private String optranid;
    private String opname;
    /**
     * amt, comm and balance are numeric text, so parse them before comparing or adding: in text
     * order "9" sorts after "10".
     */
    private String amt;
    private String mn;
    private String comm;
    private String timestamp;

    public String getTranid() {
        return tranid;
    }

    public String getIsrefundprocessed() {
        return isrefundprocessed;
    }

    public String getSummary() {
        return summary;
    }

    public String getBalance() {
        return balance;
    }

    public String getStatus() {
        return status;
    }

    public String getOptranid() {
        return optranid;
    }

    public String getOpname() {
        return opname;
    }

    public String getAmt() {
        return amt;
    }

    public String getMn() {
        return mn;
    }

    public String getComm() {
        return comm;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
