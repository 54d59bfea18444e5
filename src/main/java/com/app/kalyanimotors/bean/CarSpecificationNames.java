/*
 * A two-string holder with a getter and a setter for each field. Both fields start null until set.
 */
package com.app.kalyanimotors.bean;

/**
 * A specification label: its name and id.
 */
public class CarSpecificationNames {
    private String specName;
    private String specId;

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }
}
