/*
 * Pairs a variant's name with its id, both plain strings that stay null until set; the getters
 * just return the stored values.
 */
package com.app.kalyanimotors.bean;

public class AvailablePriceVariant {
    private String variantName;
    private String variantId;
    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public String  getVariantId() {
        return variantId;
    }

    public String getVariantName() {
        return variantName;
    }
}
