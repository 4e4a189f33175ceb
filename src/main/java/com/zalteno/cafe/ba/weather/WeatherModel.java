/*
 * Shared contract for OWMCurrentWeather and YahooCurrentWeather. It exposes rounded temperatures
 * in both units, a city name, an integer symbol, a mapping to a WeatherType, and day and hour
 * forecast lists that can be set.
 */
package com.zalteno.cafe.ba.weather;

import java.util.List;

public interface WeatherModel {

    /**
     * OWMCurrentWeather ignores both arguments. YahooCurrentWeather maps id as a numeric condition
     * code and uses day for some codes.
     */
    public WeatherType getWeatherType(int id, boolean day);

    public List<DayForecast> getDayForecasts();

    public List<HourForecast> getHourForecasts();

    void setDayForecasts(List<DayForecast> dayForecasts);

    public float getTempC();

    public float getTempF();

    public float getMaxTempC();

    public float getMaxTempF();

    public float getMinTempC();

    public float getMinTempF();

    public String getCityName();

    public int getSymbol();

    public void setHourForecasts(List<HourForecast> hourForecasts);
}
