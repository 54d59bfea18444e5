/*
 * Holds a used car's figures as Strings with a getter and a setter each. Kms_done, price and year
 * must therefore be parsed before any sum or comparison. All five fields start null until set.
 */
package com.app.kalyanimotors.bean;

/**
 * One used car of a search result.
 */
public class UsedCars {
    private String kms_done;
    /**
     * Model_id and variant_id hold ids, not display names.
     */
    private String model_id;
    private String price;
    private String year;
    private String variant_id;

    public String getKms_done() {
        return kms_done;
    }

    public void setKms_done(String kms_done) {
        this.kms_done = kms_done;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getVariant_id() {
        return variant_id;
    }

    public void setVariant_id(String variant_id) {
        this.variant_id = variant_id;
    }
}
