/*
 * Describes one menu tile; every field is set once by the constructor and only read afterwards,
 * since the class has no setters.
 */
package com.solmera.model;

/**
 * A menu tile: id, icon, name, and a flag ("true" / "false").
 */
public class MenuTabBean {

    private int id;
    private int icon;
    private String name;
    /**
     * flag stays a string, so callers compare it as text.
     */
    private String flag;

    public MenuTabBean(int id, int icon, String name, String flag) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.flag = flag;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getFlag() {
        return flag;
    }
}
