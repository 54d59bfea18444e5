/*
 * Holds a label value and an active flag, both as strings; the accessors are spelled Labelvalue
 * while the field is labelValue.
 */
package com.app.kalyanimotors.bean;

public class SafetyValues {
    private String labelValue;
    private String active;

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getLabelvalue() {
        return labelValue;
    }

    public void setLabelvalue(String labelvalue) {
        this.labelValue = labelvalue;
    }

}
