/*
 * Holds one notification as read-only strings, with getters only and no defaults.
 */
package com.solmera.model;

/**
 * A notification of the member; isread is "1" once read.
 */
public class NotificationBean {

    private String id;
    private String title;
    private String message;
    private String timestamp;
    /**
     * Stays text; any value other than "1", null included, is left for the caller to treat.
     */
    private String isread;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getIsread() {
        return isread;
    }
}
