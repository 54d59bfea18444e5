/*
 * Holds the static weather list that WeatherReportFragment binds and passes to SliderView.
 */
package com.app.kalyanimotors.utilities;

import com.app.kalyanimotors.bean.Weather;

import java.util.ArrayList;

/**
 * Contains all static data
 */
public class CommonForAllClasses {
    public static ArrayList<Weather> list_wether = new ArrayList<>();


}
