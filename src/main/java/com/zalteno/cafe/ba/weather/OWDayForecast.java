/*
 * Groups a list of OWMCurrentWeather entries with a country string.
 */
package com.zalteno.cafe.ba.weather;

import java.util.List;

public class OWDayForecast {

    public List<OWMCurrentWeather> list;
    public String country;
}
