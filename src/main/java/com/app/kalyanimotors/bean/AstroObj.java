package com.app.kalyanimotors.bean;

import java.io.Serializable;

/**
 * A zodiac sign: its title and the drawable resource id of its icon.
 */
public class AstroObj implements Serializable {
    private String title;
    private int id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
