package com.solmera.model.settings;

import wc.a_2;
import wc.c_2;

/**
 * Plain holder for one settings record; every field, the amount limits included, is kept as text,
 * so callers must parse minamt and maxamt before comparing amounts.
 */
public class SpaisadmrBean {

    @a_2
    @c_2("name")
    public String name;

    @a_2
    @c_2("minamt")
    public String minamt;

    @a_2
    @c_2("maxamt")
    public String maxamt;

    @a_2
    @c_2("aepsname")
    public String aepsname;

    @a_2
    @c_2("aepsdesc")
    public String aepsdesc;

    @a_2
    @c_2("kycname")
    public String kycname;

    @a_2
    @c_2("settlementname")
    public String settlementname;

    @a_2
    @c_2("settlementnamedesc")
    public String settlementnamedesc;

    @a_2
    @c_2("transfermodes")
    public String transfermodes;

    @a_2
    @c_2("validationmessage")
    public String validationmessage;

    @a_2
    @c_2("displaymessage")
    public String displaymessage;


    /**
     * Getters return the stored fields as they are, with no defaults or trimming.
     */
    public String getAepsdesc() {
        return aepsdesc;
    }

    public String getAepsname() {
        return aepsname;
    }

    public String getDisplaymessage() {
        return displaymessage;
    }

    public String getKycname() {
        return kycname;
    }

    public String getMaxamt() {
        return maxamt;
    }

    public String getMinamt() {
        return minamt;
    }

    public String getName() {
        return name;
    }

    public String getSettlementname() {
        return settlementname;
    }

    public String getSettlementnamedesc() {
        return settlementnamedesc;
    }

    public String getTransfermodes() {
        return transfermodes;
    }

    public String getValidationmessage() {
        return validationmessage;
    }
}
