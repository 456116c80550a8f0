/*
 * Stand-in for CaptureResponse of the partner's biometric scan SDK (package
 * com.clareinfotech.scandata), which is not served here. Written from app.xml.CaptureResponseParser,
 * the only user: a holder of the fields of a device's PID capture reply (the Resp attributes, the
 * Skey, Hmac and Data elements, the device serial number and the raw XML).
 */
package com.clareinfotech.scandata;

/** One parsed capture reply; every field is the text of its attribute or element. */
public class CaptureResponse {
    public String errCode;
    public String errInfo;
    public String fCount;
    public String fType;
    public String iCount;
    public String pCount;
    public String pType;
    public String mc;
    public String mi;
    public String dc;
    public String iType;
    public String nmPoints;
    public String qScore;
    public String ci;
    public String sessionKey;
    public String hmac;
    public String PidDatatype;
    public String Piddata;
    public String srno;
    public String raw;
}
