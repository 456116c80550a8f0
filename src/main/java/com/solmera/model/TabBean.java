/*
 * Describes one home tab; all five fields are set by the constructor and only read afterwards.
 */
package com.solmera.model;

/**
 * A home tab: id, icon, title, message, background colour.
 */
public class TabBean {

    /**
     * id is a long here, where MenuTabBean uses an int.
     */
    private long id;
    private int icon;
    private String title;
    private String message;
    /**
     * bgColor is kept as the text given; nothing here parses or checks it as a colour.
     */
    private String bgColor;

    public TabBean(long id, int icon, String title, String message, String bgColor) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.message = message;
        this.bgColor = bgColor;
    }

    public long getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getBgColor() {
        return bgColor;
    }
}
