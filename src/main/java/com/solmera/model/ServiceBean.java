package com.solmera.model;

/**
 * An Eko service of the member: id and status ("0" active).
 */
public class ServiceBean {

    private String id;
    private String status;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
