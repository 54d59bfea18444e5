/*
 * Carries one row's variant, eoffer, coffer and onROadPrice as strings, as an Item that reports it
 * is not a section.
 */
package com.app.kalyanimotors.bean;

import com.app.kalyanimotors.interfaces.Item;

public class EntryItem implements Item {
    /**
     * These fields are public as well as wrapped by accessors, so callers can read and write them
     * either way.
     */
    public String variant;
    public String eoffer;
    public String coffer;
    public String onROadPrice;

    @Override
    public boolean isSection() {
        // Always false, so code that branches on isSection treats this object as an entry.
        return false;
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getEoffer() {
        return eoffer;
    }

    public void setEoffer(String eoffer) {
        this.eoffer = eoffer;
    }

    public String getCoffer() {
        return coffer;
    }

    public void setCoffer(String coffer) {
        this.coffer = coffer;
    }

    public String getOnROadPrice() {
        return onROadPrice;
    }

    public void setOnROadPrice(String onROadPrice) {
        this.onROadPrice = onROadPrice;
    }
}
