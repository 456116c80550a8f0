/*
 * Carries one saved beneficiary's bank details (holder, mobile, account number, IFSC, bank and its
 * id) as read-only strings. The class has no setters or validation, so empty or null values pass
 * through unchanged.
 */
package com.solmera.model;

/**
 * A money-transfer beneficiary (bank account); verified is "1" once checked.
 */
public class BeneficiaryBean {

    private String id;
    private String name;
    private String mobile;
    private String account;
    private String ifsc;
    private String bank;
    private String bankid;
    /**
     * Kept as text, not as a boolean.
     */
    private String verified;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAccount() {
        return account;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getBank() {
        return bank;
    }

    public String getBankid() {
        return bankid;
    }

    public String getVerified() {
        return verified;
    }
}
