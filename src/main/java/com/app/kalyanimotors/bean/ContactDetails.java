/*
 * Holds fourteen String fields, each filled by its own setter. Getters exist only for name, type,
 * address, city, pincode, mobile, landline and email. The other six fields can be written here but
 * not read back through this class.
 */
package com.app.kalyanimotors.bean;

/**
 * A showroom with one of its contacts.
 */
public class ContactDetails {
    /**
     * All fields start null and stay so until set. Latitude and longitude are kept as text, so any
     * use of them as numbers must parse them first.
     */
    private String id, name, slug, active, type, address, city, pincode, latitude, longitude,
            image, mobile, landline, email;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getPincode() {
        return pincode;
    }

    /**
     * Mobile, landline and email are separate fields, and any of them may be null when never set.
     */
    public String getMobile() {
        return mobile;
    }

    public String getLandline() {
        return landline;
    }

    public String getEmail() {
        return email;
    }
}
