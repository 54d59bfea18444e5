/*
 * Holds the URL constants for the backend API and the weather service request.
 */
package com.app.kalyanimotors.utilities;

/**
 * All Web services URL
 */
public class FeedConfig {
    public static final String BASE_URL = "http://backend.example/demo/app_ios/api/";

    /**
     * Ends with "&" so further query parameters can be appended directly.
     */
    public static final String WEATHER_URL = "http://api.worldweatheronline.com/free/v2/weather.ashx?key=YOUR_API_KEY&";

}
