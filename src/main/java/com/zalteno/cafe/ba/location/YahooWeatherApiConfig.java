/*
 * Holds the app id that LocationUtil sends as the appid query parameter.
 */
package com.zalteno.cafe.ba.location;

class YahooWeatherApiConfig {
    public final static String APP_ID = "YOUR_YAHOO_APP_ID";
}
