package com.app.kalyanimotors.bean;

import java.util.ArrayList;

/**
 * A model of the used-car stock with the names of its variants.
 */
public class Cars {
    private String model;
    private ArrayList<String> variants;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public ArrayList<String> getVariants() {
        return variants;
    }

    public void setVariants(ArrayList<String> variants) {
        this.variants = variants;
    }
}
