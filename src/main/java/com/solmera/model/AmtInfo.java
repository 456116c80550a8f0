package com.solmera.model;

/**
 * An amount option of a fetched bill (name, value).
 */
public class AmtInfo {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
