package com.solmera.model;

/**
 * One of the member's last transactions (JSON keys as the fields; amt is a number text).
 */
public class LastTenBean {

    private String providername;
    private String mn;
    private String amt;
    private String timestamp;
    private String status;

    public String getProvidername() {
        return providername;
    }

    public String getMn() {
        return mn;
    }

    public String getAmt() {
        return amt;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getStatus() {
        return status;
    }
}
