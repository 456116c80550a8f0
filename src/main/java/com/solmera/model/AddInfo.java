package com.solmera.model;

/**
 * An additional detail of a fetched bill (name, value).
 */
public class AddInfo {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
