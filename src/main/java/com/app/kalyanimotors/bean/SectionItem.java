package com.app.kalyanimotors.bean;

import com.app.kalyanimotors.interfaces.Item;

/**
 * A section row (a model or a specification header) that the entry rows after it belong to.
 */
public class SectionItem implements Item {
    private final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
