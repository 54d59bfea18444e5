/*
 * Holds one model's cmodelName and modelId as strings; both stay null until their setters run, and
 * the getters return exactly what was set.
 */
package com.app.kalyanimotors.bean;

public class AvailableModelPrice {
    private String cmodelName;
    private String  modelId;

    public void setCmodelName(String cmodelName) {
        this.cmodelName = cmodelName;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getCmodelName() {
        return cmodelName;
    }

    public String getModelId() {
        return modelId;
    }
}
