/*
 * Holds a set of text values that Gson fills from JSON. Each public field is read from the JSON
 * key of the same spelling given in its @SerializedName. @Expose keeps the field in place when
 * Gson is built to skip fields without that annotation. The getters hand back the raw field values
 * and do nothing else.
 */
package com.solmera.model.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpaisadmrBean {

    @Expose
    @SerializedName("name")
    public String name;

    /**
     * These values stay strings and are never parsed here, so any numeric check or comparison is
     * up to the caller. A key missing from the JSON leaves its field null.
     */
    @Expose
    @SerializedName("minamt")
    public String minamt;

    @Expose
    @SerializedName("maxamt")
    public String maxamt;

    @Expose
    @SerializedName("aepsname")
    public String aepsname;

    @Expose
    @SerializedName("aepsdesc")
    public String aepsdesc;

    @Expose
    @SerializedName("kycname")
    public String kycname;

    @Expose
    @SerializedName("settlementname")
    public String settlementname;

    @Expose
    @SerializedName("settlementnamedesc")
    public String settlementnamedesc;

    @Expose
    @SerializedName("transfermodes")
    public String transfermodes;

    @Expose
    @SerializedName("validationmessage")
    public String validationmessage;

    @Expose
    @SerializedName("displaymessage")
    public String displaymessage;


    /**
     * Each getter returns its field unchanged, which may be null.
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
