package com.app.kalyanimotors.bean;

/**
 * A horoscope entry of AstroDetail; the screen declares one but keeps the feed's text in its views.
 */
public class AstroDetailObj {
}
