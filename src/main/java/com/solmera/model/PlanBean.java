package com.solmera.model;

/**
 * A recharge plan; type (mobile) or servicetype (DTH) names its tab.
 */
public class PlanBean {

    private String type;
    private String servicetype;
    private String amount;
    private String validity;
    private String description;

    public String getType() {
        return type;
    }

    public String getServiceType() {
        return servicetype;
    }

    public String getAmount() {
        return amount;
    }

    public String getValidity() {
        return validity;
    }

    public String getDescription() {
        return description;
    }
}
