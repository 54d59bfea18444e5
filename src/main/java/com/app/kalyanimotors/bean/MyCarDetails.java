/*
 * Serializable record of one car's details (id, chassisNo, model, fuleType, year, iExpDate,
 * engineNo, rno, mc_id, sync, userid), each kept as a string with its own getter and setter. Every
 * field is null until it is set.
 */
package com.app.kalyanimotors.bean;

import java.io.Serializable;

public class MyCarDetails implements Serializable {
    /**
     * These fields are package-private, so classes in the bean package can read and write them
     * directly without the accessors. Because year and iExpDate are plain strings, nothing here
     * checks their type or format, and any parsing is left to the caller.
     */
    String id, chassisNo, model, fuleType, year, iExpDate, engineNo, rno, mc_id, sync, userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMc_id() {
        return mc_id;
    }

    public void setMc_id(String mc_id) {
        this.mc_id = mc_id;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public String getChassisNo() {
        return chassisNo;
    }

    public void setChassisNo(String chassisNo) {
        this.chassisNo = chassisNo;
    }

    public String getRno() {
        return rno;
    }

    public void setRno(String rno) {
        this.rno = rno;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFuleType() {
        return fuleType;
    }

    public void setFuleType(String fuleType) {
        this.fuleType = fuleType;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getiExpDate() {
        return iExpDate;
    }

    public void setiExpDate(String iExpDate) {
        this.iExpDate = iExpDate;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }
}
