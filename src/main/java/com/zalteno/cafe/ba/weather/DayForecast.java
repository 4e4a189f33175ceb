package com.zalteno.cafe.ba.weather;

/**
 * One day of a forecast list.
 */
public class DayForecast {
    public long timestamp;
}
