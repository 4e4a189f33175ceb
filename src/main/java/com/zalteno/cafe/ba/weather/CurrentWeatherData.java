/*
 * Holds one snapshot of current weather: the temperature in Celsius and in Fahrenheit, the
 * selected unit, an integer symbol, a city name and lists of day and hour forecasts. WeatherUtil
 * stores it in preferences, reads it back, and converts it to and from JSON with Gson.
 */
package com.zalteno.cafe.ba.weather;

import java.util.List;

public class CurrentWeatherData {

    public int symbol;
    public float tempInF;
    public float tempInC;
    public float maxTempInC;
    public float minTempInC;
    public float maxTempInF;
    public float minTempInF;
    public String unit;
    public List<DayForecast> dayForecasts;
    public List<HourForecast> hourForecasts;
    public String cityName;

    /**
     * A no-argument constructor, even a private one, lets Gson build an instance with every field
     * at its Java default before it fills in the JSON values.
     */
    private CurrentWeatherData() {
    }

    public CurrentWeatherData(float tempInC, float tempInF, float maxTempInC, float maxTempInF, float minTempInC, float minTempInF, String unit, int symbol, String cityName, List<DayForecast> dayForecasts, List<HourForecast> hourForecasts) {
        this.maxTempInC = maxTempInC;
        this.maxTempInF = maxTempInF;
        this.minTempInC = minTempInC;
        this.minTempInF = minTempInF;
        this.symbol = symbol;
        this.tempInC = tempInC;
        this.tempInF = tempInF;
        this.unit = unit;
        this.cityName = cityName;
        this.dayForecasts = dayForecasts;
        this.hourForecasts = hourForecasts;
    }

    public float getCurrentTemp() {
        // Only the exact lowercase string "c" selects Celsius. Any other value, including "C" or
        // null, returns tempInF.
        return "c".equals(unit) ? tempInC : tempInF;
    }

    @Override
    public String toString() {
        // Leaves out cityName and the min and max temperatures, so the WeatherUtil log lines do
        // not show them.
        return "CurrentWeatherData{" +
                "symbol=" + symbol +
                ", tempInF=" + tempInF +
                ", tempInC=" + tempInC +
                ", unit='" + unit + '\'' +
                ", dayForecasts=" + dayForecasts +
                ", hourForecasts=" + hourForecasts +
                '}';
    }
}
