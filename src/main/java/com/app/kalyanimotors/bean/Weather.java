/*
 * Holds one day's forecast as strings. SliderView.SetWeatherReport shows the first entry's date,
 * max and min temperatures, and image.
 */
package com.app.kalyanimotors.bean;

/**
 * One day of the weather report, temperatures in degrees Celsius.
 */
public class Weather {
    private String date;
    private String maxTemp;
    private String mintemp;
    /**
     * A URL for the day's picture; SetWeatherReport passes it unchanged to
     * CustomImageView.setImageUrl.
     */
    private String imageurl;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(String maxTemp) {
        this.maxTemp = maxTemp;
    }

    public String getMintemp() {
        return mintemp;
    }

    public void setMintemp(String mintemp) {
        this.mintemp = mintemp;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
