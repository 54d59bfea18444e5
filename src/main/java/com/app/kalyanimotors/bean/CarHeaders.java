/*
 * Holds a header's id and name as strings with plain getters and setters; both stay null until
 * assigned.
 */
package com.app.kalyanimotors.bean;

public class CarHeaders {
    private String headerId;
    private String headername;

    public String  getHeaderId() {
        return headerId;
    }

    public void setHeaderId(String headerId) {
        this.headerId = headerId;
    }

    public String getHeadername() {
        return headername;
    }

    public void setHeadername(String headername) {
        this.headername = headername;
    }
}
