package com.app.kalyanimotors.bean;

/**
 * A specification value of a car. labelValue is "-" until set, the text shown for no value.
 */
public class LabelValues {
    private int active;
    private String labelId;
    private String labelValue = "-";

    public void setActive(int active) {
        this.active = active;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }
}
