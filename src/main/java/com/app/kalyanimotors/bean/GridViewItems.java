package com.app.kalyanimotors.bean;

/**
 * A home grid cell: its title and the drawable id of its icon.
 */
public class GridViewItems {
    private String name;
    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
