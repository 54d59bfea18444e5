/*
 * Holds each field with a getter and a setter. Because the class is Serializable, a Tips can go
 * whole into a Bundle, provided its image list is a serializable list such as ArrayList.
 */
package com.app.kalyanimotors.bean;

import java.io.Serializable;

import java.util.ArrayList;

/**
 * A tip or a news item; list_img holds the image URLs. Status "0" marks an unread tip.
 */
public class Tips implements Serializable {
    private String id;
    private String name;
    private String status;
    private String description;
    private String date;
    /**
     * The list is stored and returned by reference, not copied, so a change made through
     * getList_img shows in this object.
     */
    private ArrayList<String> list_img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Null for a tip with no date; TipsAdapter then shows only the name.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<String> getList_img() {
        return list_img;
    }

    public void setList_img(ArrayList<String> list_img) {
        this.list_img = list_img;
    }
}
