package com.solmera.model;

/**
 * The member's profile and verified details (JSON keys as the fields, e.g. {"profilepicturepath",
 * "Bankacverify": {"Isverified", "Number", "Ifsc"}, "VPAverify": {"Isverified", "vpa", "vpaname"},
 * "Aadhaarverify": {"Isverified", "Value"}, "Pancardverify": {"Isverified", "Value"}}). The nested
 * objects are never null.
 */
public class ProfileBean {

    private String profilepicturepath = "";

    public BankVerify Bankacverify = new BankVerify();
    public VpaVerify VPAverify = new VpaVerify();
    public ValueVerify Aadhaarverify = new ValueVerify();
    public ValueVerify Pancardverify = new ValueVerify();

    public String getProfilepicturepath() {
        return profilepicturepath != null ? profilepicturepath : "";
    }

    /** A verified bank account. */
    public static class BankVerify {
        public boolean Isverified;
        public String Number = "";
        public String Ifsc = "";
    }

    /** A verified UPI id and its holder's name. */
    public static class VpaVerify {
        public boolean Isverified;
        public String vpa = "";
        public String vpaname = "";
    }

    /** A verified document number (Aadhaar, PAN). */
    public static class ValueVerify {
        public boolean Isverified;
        public String Value = "";
    }
}
