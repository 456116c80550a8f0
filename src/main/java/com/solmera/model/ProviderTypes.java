package com.solmera.model;

/**
 * A service type of the biller list; usemainwallet is "true" when it pays from the main wallet, id is
 * the service's menu code (e.g. "102") and pinrequired "true" when its payments ask the transaction PIN.
 */
public class ProviderTypes {

    private String id;
    private String providertype;
    private String usemainwallet;
    private String pinrequired;

    public String getId() {
        return id;
    }

    public String getPinrequired() {
        return pinrequired;
    }

    public String getProvidertype() {
        return providertype;
    }

    public String getUsemainwallet() {
        return usemainwallet;
    }
}
