/*
 * Holds each field as a String with a getter and a setter, except created_date, which has only a
 * setter.
 */
package com.app.kalyanimotors.bean;

import java.io.Serializable;

/**
 * One alert of the user; status "0" is unread and "1" read. Passed to the alert screens as a fragment argument.
 */
public class AlertDetail implements Serializable {
    /**
     * Java serialization stores every field, so renaming or retyping one changes the serialized
     * form. No serialVersionUID is declared, so the default one is computed from the class.
     */
    private String id;
    private String name;
    private String status;
    private String type;
    private String sdate;
    private String vehiclenum;
    private String created_date;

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

    /**
     * Any string is accepted, null included.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getVehiclenum() {
        return vehiclenum;
    }

    public void setVehiclenum(String vehiclenum) {
        this.vehiclenum = vehiclenum;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }
}
