/*
 * Implements WeatherModel from a numeric condition code, a city name and current, max and min
 * temperatures, all set through setters. Each temperature getter treats the stored value as
 * Celsius and rounds it through WeatherUtil.getRoundTemp. getSymbol returns the raw code, while
 * getWeatherType maps a code and a day flag to a WeatherType.
 */
package com.zalteno.cafe.ba.weather;

import java.util.List;

public class YahooCurrentWeather implements WeatherModel {

    private double temp;
    private double maxTemp;
    private double minTemp;
    private String cityName;
    private int code;
    private List<DayForecast> dayForecasts;
    private List<HourForecast> hourForecasts;

    /**
     * Widens the rounded int result to float.
     */
    public static float getRoundTemp(String unit, double temp) {
        return WeatherUtil.getRoundTemp(unit, temp);
    }

    @Override
    public WeatherType getWeatherType(int symbol, boolean day) {

        // The null start value is never returned, because the default branch covers every unlisted
        // code.
        WeatherType weatherType = null;

        switch (symbol) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 37:
            case 38:
            case 39:
            case 45:
            case 47:
                // This group ignores the day flag and always gives the daytime thunderstorm type.
                weatherType = WeatherType.THUNDERSTORM_DAY;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 35:
                // Uses the day flag: code 7 with day false gives RAIN_NIGHT.
                weatherType = day ? WeatherType.RAIN_DAY : WeatherType.RAIN_NIGHT;
                break;
            case 11:
            case 12:
            case 40:
                weatherType = day ? WeatherType.SHOWER_RAIN_DAY : WeatherType.SHOWER_RAIN_NIGHT;
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 41:
            case 42:
            case 43:
            case 46:
                // This group always gives SNOW_DAY, whatever the day flag is.
                weatherType = WeatherType.SNOW_DAY;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
                weatherType = day ? WeatherType.MIST_DAY : WeatherType.MIST_NIGHT;
                break;
            case 23:
            case 24:
            case 32:
            case 36:
                // These codes always give CLEAR_SKY_DAY.
                weatherType = WeatherType.CLEAR_SKY_DAY;
                break;
            case 26:
                // Code 26 is the only cloud code that follows the day flag. Codes 25 and 27 are
                // fixed to night, and 28 is fixed to day.
                weatherType = day ? WeatherType.BROKEN_CLOUDS_DAY : WeatherType.BROKEN_CLOUDS_NIGHT;
                break;
            case 25:
            case 27:
                weatherType = WeatherType.BROKEN_CLOUDS_NIGHT;
                break;
            case 28:
                weatherType = WeatherType.BROKEN_CLOUDS_DAY;
                break;
            case 29:
            case 33:
                // Codes 29 and 33 are fixed to the night variant. 30, 34 and 44 below are fixed to
                // day.
                weatherType = WeatherType.FEW_CLOUDS_NIGHT;
                break;
            case 30:
            case 34:
            case 44:
                weatherType = WeatherType.FEW_CLOUDS_DAY;
                break;
            case 31:
                weatherType = WeatherType.CLEAR_SKY_NIGHT;
                break;
            default:
                // Any unlisted code, such as -1 or 3200, gives FEW_CLOUDS_DAY.
                weatherType = WeatherType.FEW_CLOUDS_DAY;
                break;
        }

        return weatherType;
    }

    @Override
    public List<DayForecast> getDayForecasts() {
        return dayForecasts;
    }

    @Override
    public List<HourForecast> getHourForecasts() {
        return hourForecasts;
    }

    @Override
    public void setDayForecasts(List<DayForecast> dayForecasts) {
        this.dayForecasts = dayForecasts;
    }

    @Override
    public void setHourForecasts(List<HourForecast> hourForecasts) {
        this.hourForecasts = hourForecasts;
    }

    @Override
    public float getTempC() {
        // A temp of 21.5 gives 22.0 here, and 71.0 from getTempF after the conversion to 70.7.
        return getRoundTemp("c", temp);
    }

    @Override
    public float getTempF() {
        return getRoundTemp("f", temp);
    }

    @Override
    public float getMaxTempC() {
        return getRoundTemp("c", maxTemp);
    }

    @Override
    public float getMaxTempF() {
        return getRoundTemp("f", maxTemp);
    }

    @Override
    public float getMinTempC() {
        return getRoundTemp("c", minTemp);
    }

    @Override
    public float getMinTempF() {
        return getRoundTemp("f", minTemp);
    }

    @Override
    public int getSymbol() {
        // Returns the raw condition code, not a WeatherType ordinal as OWMCurrentWeather does.
        // Decode it with getWeatherType, not WeatherType.getType.
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * maxTemp and minTemp have no plain getters. They are read only in rounded form through the
     * min and max getters.
     */
    public void setMaxTemp(double maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setMinTemp(double minTemp) {
        this.minTemp = minTemp;
    }

}
