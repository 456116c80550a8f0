/*
 * Holds one report's balance figures (opening, closing, additions, transfers, recharges, refunds,
 * commission, surcharge) as text for display. It has getters only, with no setters or constructor
 * arguments, so each value stays null until filled from outside the class.
 */
package com.solmera.model;

/**
 * The balance summary of a date range (amount texts).
 */
public class BalanceReportBean {

    private String user;
    /**
     * Every figure is a string, so any arithmetic on them needs parsing first.
     */
    private String openingbal;
    private String closingbalance;
    private String addbalance;
    private String baltransfer;
    private String totalrecharge;
    private String addoldrefund;
    private String commission;
    private String surcharge;

    public String getUser() {
        return user;
    }

    public String getOpeningbal() {
        return openingbal;
    }

    public String getClosingbalance() {
        return closingbalance;
    }

    public String getAddbalance() {
        return addbalance;
    }

    public String getBaltransfer() {
        return baltransfer;
    }

    public String getTotalrecharge() {
        return totalrecharge;
    }

    public String getAddoldrefund() {
        return addoldrefund;
    }

    public String getCommission() {
        return commission;
    }

    public String getSurcharge() {
        return surcharge;
    }
}
