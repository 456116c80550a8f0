package com.solmera.model;

/**
 * A service type of the biller list; usemainwallet is "true" when it pays from the main wallet.
 */
public class ProviderTypes {

    private String providertype;
    private String usemainwallet;

    public String getProvidertype() {
        return providertype;
    }

    public String getUsemainwallet() {
        return usemainwallet;
    }
}
