/*
 * Holds one settlement request as six read-only strings, exposed through getters with no setters
 * or checks, so absent values stay null.
 */
package com.solmera.model;

/**
 * A settlement request of the member.
 */
public class SettlementBean {

    private String id;
    private String name;
    private String description;
    /**
     * amount stays text, so totals need parsing first.
     */
    private String amount;
    private String status;
    private String timestamp;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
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
