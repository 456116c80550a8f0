/*
 * Describes one operator or biller as a set of fields read through getters, with no setters,
 * constructor arguments or checks. The fields fall into three kinds: identity and display (code,
 * name, type, icon); amount and number rules with switches for plans and bill fetch; and ten
 * numbered groups that describe extra input fields. Flags are mostly strings. The exceptions are
 * the bill-fetch switch and the per-field mandatory marks, which are primitive booleans.
 */
package com.solmera.model;

/**
 * An operator or biller: code, name, type, icon, number and amount rules, plan and bill-fetch switches, and up to ten extra input fields (showfieldN "true", fieldNtype "textbox" / "dropdown", label, datatype NUMERIC / ALPHANUMERIC, mandatory).
 */
public class OperatorBean {

    /**
     * id and providercode are kept apart; the class does not derive one from the other.
     */
    private String id;
    private String providercode;
    private String providername;
    private String providertype;
    private String providericon;
    /**
     * isenabled and isfixedprice are strings, so a test on them compares text rather than reading
     * a boolean.
     */
    private String isenabled;
    private String isfixedprice;
    /**
     * price is text while minamt and maxamt are ints, so comparing a fixed price with the range
     * needs parsing first.
     */
    private String price;
    /**
     * The amount range and the number-length range are primitive ints. An operator whose values
     * were never filled reads 0 for both bounds, e.g. minamt 0 and maxamt 0, rather than null.
     */
    private int minamt;
    private int maxamt;
    private int mnlengthmin;
    private int mnlengthmax;
    /**
     * mndatatype, mnlabel and amtlabel are plain text for the number and amount inputs; nothing
     * here checks their values.
     */
    private String mndatatype;
    private String mnlabel;
    private String amtlabel;
    private String note;
    /**
     * The four plan and offer switches are strings, unlike enablefetchbill below, which is a
     * boolean.
     */
    private String enabledthinfo;
    private String enabledthplan;
    private String enableroffer;
    private String enablesimpleplan;
    /**
     * As a primitive, enablefetchbill reads false when never set, so an unfilled operator behaves
     * as one without bill fetch.
     */
    private boolean enablefetchbill;
    /**
     * Each of the ten groups from here on has the same five members: a show switch as text, an
     * input type, a label, a datatype and a mandatory mark. Group N uses N in every name, e.g.
     * field3label belongs with showfield3.
     */
    private String showfield1;
    private String field1type;
    private String field1label;
    private String field1datatype;
    /**
     * The mandatory marks are primitive booleans, so an unset one reads false and its field counts
     * as optional.
     */
    private boolean field1ismandatory;
    private String showfield2;
    private String field2type;
    private String field2label;
    private String field2datatype;
    private boolean field2ismandatory;
    private String showfield3;
    private String field3type;
    private String field3label;
    private String field3datatype;
    private boolean field3ismandatory;
    private String showfield4;
    private String field4type;
    private String field4label;
    private String field4datatype;
    private boolean field4ismandatory;
    private String showfield5;
    private String field5type;
    private String field5label;
    private String field5datatype;
    private boolean field5ismandatory;
    private String showfield6;
    private String field6type;
    private String field6label;
    private String field6datatype;
    private boolean field6ismandatory;
    private String showfield7;
    private String field7type;
    private String field7label;
    private String field7datatype;
    private boolean field7ismandatory;
    private String showfield8;
    private String field8type;
    private String field8label;
    private String field8datatype;
    private boolean field8ismandatory;
    private String showfield9;
    private String field9type;
    private String field9label;
    private String field9datatype;
    private boolean field9ismandatory;
    private String showfield10;
    private String field10type;
    private String field10label;
    private String field10datatype;
    private boolean field10ismandatory;

    public String getId() {
        return id;
    }

    public String getProvidercode() {
        return providercode;
    }

    public String getProvidername() {
        return providername;
    }

    public String getProvidertype() {
        return providertype;
    }

    public String getProvidericon() {
        return providericon;
    }

    public String getIsenabled() {
        return isenabled;
    }

    public String getIsfixedprice() {
        return isfixedprice;
    }

    public String getPrice() {
        return price;
    }

    public int getMinamt() {
        return minamt;
    }

    public int getMaxamt() {
        return maxamt;
    }

    public int getMnlengthmin() {
        return mnlengthmin;
    }

    public int getMnlengthmax() {
        return mnlengthmax;
    }

    public String getMndatatype() {
        return mndatatype;
    }

    public String getMnlabel() {
        return mnlabel;
    }

    public String getAmtlabel() {
        return amtlabel;
    }

    public String getNote() {
        return note;
    }

    public String getEnabledthinfo() {
        return enabledthinfo;
    }

    public String getEnabledthplan() {
        return enabledthplan;
    }

    public String getEnableroffer() {
        return enableroffer;
    }

    public String getEnablesimpleplan() {
        return enablesimpleplan;
    }

    /**
     * Boolean fields take an is prefix in their getters, here and in isField1ismandatory through
     * isField10ismandatory.
     */
    public boolean isEnablefetchbill() {
        return enablefetchbill;
    }

    /**
     * Returns the raw text; the class comment gives "true" for a shown field, and null or other
     * values come back unchanged.
     */
    public String getShowfield1() {
        return showfield1;
    }

    public String getField1type() {
        return field1type;
    }

    public String getField1label() {
        return field1label;
    }

    /**
     * The datatype is returned unchecked, so a value outside NUMERIC / ALPHANUMERIC, or null,
     * reaches the caller as is.
     */
    public String getField1datatype() {
        return field1datatype;
    }

    public boolean isField1ismandatory() {
        return field1ismandatory;
    }

    public String getShowfield2() {
        return showfield2;
    }

    public String getField2type() {
        return field2type;
    }

    public String getField2label() {
        return field2label;
    }

    public String getField2datatype() {
        return field2datatype;
    }

    public boolean isField2ismandatory() {
        return field2ismandatory;
    }

    public String getShowfield3() {
        return showfield3;
    }

    public String getField3type() {
        return field3type;
    }

    public String getField3label() {
        return field3label;
    }

    public String getField3datatype() {
        return field3datatype;
    }

    public boolean isField3ismandatory() {
        return field3ismandatory;
    }

    public String getShowfield4() {
        return showfield4;
    }

    public String getField4type() {
        return field4type;
    }

    public String getField4label() {
        return field4label;
    }

    public String getField4datatype() {
        return field4datatype;
    }

    public boolean isField4ismandatory() {
        return field4ismandatory;
    }

    public String getShowfield5() {
        return showfield5;
    }

    public String getField5type() {
        return field5type;
    }

    public String getField5label() {
        return field5label;
    }

    public String getField5datatype() {
        return field5datatype;
    }

    public boolean isField5ismandatory() {
        return field5ismandatory;
    }

    public String getShowfield6() {
        return showfield6;
    }

    public String getField6type() {
        return field6type;
    }

    public String getField6label() {
        return field6label;
    }

    public String getField6datatype() {
        return field6datatype;
    }

    public boolean isField6ismandatory() {
        return field6ismandatory;
    }

    public String getShowfield7() {
        return showfield7;
    }

    public String getField7type() {
        return field7type;
    }

    public String getField7label() {
        return field7label;
    }

    public String getField7datatype() {
        return field7datatype;
    }

    public boolean isField7ismandatory() {
        return field7ismandatory;
    }

    public String getShowfield8() {
        return showfield8;
    }

    public String getField8type() {
        return field8type;
    }

    public String getField8label() {
        return field8label;
    }

    public String getField8datatype() {
        return field8datatype;
    }

    public boolean isField8ismandatory() {
        return field8ismandatory;
    }

    public String getShowfield9() {
        return showfield9;
    }

    public String getField9type() {
        return field9type;
    }

    public String getField9label() {
        return field9label;
    }

    public String getField9datatype() {
        return field9datatype;
    }

    public boolean isField9ismandatory() {
        return field9ismandatory;
    }

    /**
     * Group ten closes the set; there is no eleventh field, so a biller needing more inputs cannot
     * be described by this class.
     */
    public String getShowfield10() {
        return showfield10;
    }

    public String getField10type() {
        return field10type;
    }

    public String getField10label() {
        return field10label;
    }

    public String getField10datatype() {
        return field10datatype;
    }

    /**
     * Last of the ten mandatory getters; like the others, it returns false for an unset mark.
     */
    public boolean isField10ismandatory() {
        return field10ismandatory;
    }
}
