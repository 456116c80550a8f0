/*
 * Records one sign-in as four read-only strings (device, IP address, location, time), with no
 * parsing, so the time stays in whatever text form it was given.
 */
package com.solmera.model;

/**
 * A login of the member's account.
 */
public class LoginHistoryBean {

    private String devicename;
    private String ipaddress;
    private String location;
    private String logintime;

    public String getDevicename() {
        return devicename;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public String getLocation() {
        return location;
    }

    public String getLogintime() {
        return logintime;
    }
}
