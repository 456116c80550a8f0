/*
 * Holds one downline member's details as six read-only strings, with getters only and no setters
 * or defaults.
 */
package com.solmera.model;

/**
 * A member under the logged-in member (vendor, dealer ...).
 */
public class UserBean {

    private String userid;
    private String name;
    private String mobile;
    private String usertype;
    /**
     * balance is text, so sorting or adding balances needs parsing first.
     */
    private String balance;
    private String status;

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getBalance() {
        return balance;
    }

    public String getStatus() {
        return status;
    }
}
