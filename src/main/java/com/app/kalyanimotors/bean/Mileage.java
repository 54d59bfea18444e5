/*
 * Holds every mileage field as a String with a getter and a setter, except stdMileage, which has
 * only a setter. Numbers such as fuel, kms and mileage are stored as text and must be parsed by
 * their users. Being Serializable, an entry can be put whole into a Bundle or an Intent.
 */
package com.app.kalyanimotors.bean;

import java.io.Serializable;

/**
 * One mileage wallet entry. sync "false" means the entry is on the server; mi_id is its server id.
 */
public class Mileage implements Serializable {
    /**
     * All thirteen fields start null. Sync and delete are strings, not booleans, so these flags
     * are compared by text, e.g. "false".equals(getSync()), which also holds up when the value is
     * null.
     */
    private String id, date, fuel, kms, actualMileage, stdMileage, model,
            start, end, delete, sync, mi_id, userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public String getKms() {
        return kms;
    }

    public void setKms(String kms) {
        this.kms = kms;
    }

    public String getActualMileage() {
        return actualMileage;
    }

    public void setActualMileage(String actualMileage) {
        this.actualMileage = actualMileage;
    }

    public void setStdMileage(String stdMileage) {
        this.stdMileage = stdMileage;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getDelete() {
        return delete;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    /**
     * Kept apart from id, and null until set, like every field here.
     */
    public String getMi_id() {
        return mi_id;
    }

    public void setMi_id(String mi_id) {
        this.mi_id = mi_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
