package com.solmera.model;

/**
 * An option of a biller's input field eight: id (biller code), shown name, value.
 */
public class FieldEightContent {

    private String id;
    private String name;
    private String value;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
