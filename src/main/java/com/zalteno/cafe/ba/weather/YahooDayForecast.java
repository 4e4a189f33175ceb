/*
 * Plain holder for one day's forecast: day and date text, low and high temperatures, a text
 * description and a numeric condition code.
 */
package com.zalteno.cafe.ba.weather;

public class YahooDayForecast {

    public String day;
    public String date;
    public float low;
    public float high;
    public String text;
    public int code;

}
