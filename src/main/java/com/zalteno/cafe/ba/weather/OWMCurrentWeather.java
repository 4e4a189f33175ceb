/*
 * Implements WeatherModel over a record that has a temperature block (Main), a Temp block split by
 * part of day, a list of Weather entries keyed by icon code, a time value and a city name. The
 * current temperatures come from Main's temp, rounded by WeatherUtil.getRoundTemp. The symbol and
 * the weather type both come from the icon of the first Weather entry. Main, Temp and the Weather
 * list have no setters here, so something outside must write these private fields directly.
 */
package com.zalteno.cafe.ba.weather;

import java.util.ArrayList;
import java.util.List;

public class OWMCurrentWeather implements WeatherModel {

    private Main main;
    private long dt;
    private String name;
    private Temp temp;
    private ArrayList<Weather> weather;
    private List<DayForecast> dayForecasts;
    private List<HourForecast> hourForecasts;

    public Main getMain() {
        return main;
    }

    public Temp getTemp() {
        return temp;
    }

    public List<Weather> getWeatherList() {
        return weather;
    }

    @Override
    public float getTempC() {
        // Treats main's temp as Celsius and rounds it half up, so 21.5 becomes 22. getRoundTemp
        // returns an int, which widens to float here.
        return WeatherUtil.getRoundTemp("c", main.getTemp());
    }

    @Override
    public float getTempF() {
        // Converts from Celsius before rounding: 21.5 becomes 32 + 1.8 * 21.5 = 70.7, which rounds
        // to 71.
        return WeatherUtil.getRoundTemp("f", main.getTemp());
    }

    @Override
    public float getMaxTempC() {
        return 0;
    }

    @Override
    public float getMaxTempF() {
        return 0;
    }

    @Override
    public float getMinTempC() {
        return 0;
    }

    @Override
    public float getMinTempF() {
        return 0;
    }

    @Override
    public int getSymbol() {
        // Returns the ordinal of the first entry's WeatherType, which WeatherType.getType turns
        // back into the type. For example, icon "10n" gives RAIN_NIGHT, ordinal 11. An empty or
        // null weather list makes this throw.
        return getWeatherList().get(0).getWeatherType().ordinal();
    }

    @Override
    public String getCityName() {
        return name;
    }

    /**
     * Writes the same name field as setName.
     */
    public void setCityName(String cityName) {
        this.name = cityName;
    }

    @Override
    public WeatherType getWeatherType(int symbol, boolean day) {
        // Ignores both arguments and always uses the first entry's icon.
        return getWeatherList().get(0).getWeatherType();
    }

    @Override
    public List<HourForecast> getHourForecasts() {
        return hourForecasts;
    }

    @Override
    public List<DayForecast> getDayForecasts() {
        return dayForecasts;
    }

    @Override
    public void setDayForecasts(List<DayForecast> dayForecasts) {
        this.dayForecasts = dayForecasts;
    }

    @Override
    public void setHourForecasts(List<HourForecast> hourForecasts) {
        this.hourForecasts = hourForecasts;
    }

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public static class Main {
        private double temp;
        private double temp_min;
        private double temp_max;
        private double pressure;
        private double humidity;

        public double getHumidity() {
            return humidity;
        }

        public double getPressure() {
            return pressure;
        }

        public double getTemp() {
            return temp;
        }

        public double getTemp_max() {
            return temp_max;
        }

        public double getTemp_min() {
            return temp_min;
        }

        /**
         * Returns temp_max unchanged, which treats it as Celsius.
         */
        public double getMaxTempC() {
            return temp_max;
        }

        public double getMaxTempF() {
            // Converts without rounding, unlike getRoundTemp: a temp_max of 20 gives 68.0.
            return 32 + 1.8 * temp_max;
        }


    }

    public static class Temp {
        private double day;
        private double min;
        private double max;
        private double night;
        private double eve;
        private double morn;

        public double getDay() {
            return day;
        }

        public double getMin() {
            return min;
        }

        public double getMax() {
            return max;
        }

        public double getNight() {
            return night;
        }

        public double getEve() {
            return eve;
        }

        public double getMorn() {
            return morn;
        }
    }


    /**
     * Not static, so each Weather instance is tied to an enclosing OWMCurrentWeather.
     */
    public class Weather {

        public Integer id;
        public String main;
        public String description;
        public String icon;

        public Weather() {
        }

        public String getDescription() {
            return this.description;
        }

        public String getIcon() {
            return this.icon;
        }

        /**
         * Unboxes the Integer id, so a null id throws NullPointerException.
         */
        public int getId() {
            return this.id;
        }

        public String getMain() {
            return this.main;
        }

        public WeatherType getWeatherType() {
            // Matches the icon code ignoring case, so "01D" also counts as clear sky by day. A
            // null icon matches none of the codes.
            if ("01d".equalsIgnoreCase(icon))
                return WeatherType.CLEAR_SKY_DAY;
            else if ("01n".equalsIgnoreCase(icon))
                return WeatherType.CLEAR_SKY_NIGHT;
            else if ("02d".equalsIgnoreCase(icon))
                return WeatherType.FEW_CLOUDS_DAY;
            else if ("02n".equalsIgnoreCase(icon))
                return WeatherType.FEW_CLOUDS_NIGHT;
            else if ("03d".equalsIgnoreCase(icon))
                return WeatherType.SCATTERED_CLOUDS_DAY;
            else if ("03n".equalsIgnoreCase(icon))
                return WeatherType.SCATTERED_CLOUDS_NIGHT;
            else if ("04d".equalsIgnoreCase(icon))
                return WeatherType.BROKEN_CLOUDS_DAY;
            else if ("04n".equalsIgnoreCase(icon))
                return WeatherType.BROKEN_CLOUDS_NIGHT;
            else if ("09d".equalsIgnoreCase(icon))
                return WeatherType.SHOWER_RAIN_DAY;
            else if ("09n".equalsIgnoreCase(icon))
                return WeatherType.SHOWER_RAIN_NIGHT;
            else if ("10d".equalsIgnoreCase(icon))
                return WeatherType.RAIN_DAY;
            else if ("10n".equalsIgnoreCase(icon))
                return WeatherType.RAIN_NIGHT;
            else if ("11d".equalsIgnoreCase(icon))
                return WeatherType.THUNDERSTORM_DAY;
            else if ("11n".equalsIgnoreCase(icon))
                return WeatherType.THUNDERSTORM_NIGHT;
            else if ("13d".equalsIgnoreCase(icon))
                return WeatherType.SNOW_DAY;
            else if ("13n".equalsIgnoreCase(icon))
                return WeatherType.SNOW_NIGHT;
            else if ("50d".equalsIgnoreCase(icon))
                return WeatherType.MIST_DAY;
            else if ("50n".equalsIgnoreCase(icon))
                return WeatherType.MIST_NIGHT;
            // Any icon code not listed above, including null, falls back to CLEAR_SKY_DAY.
            return WeatherType.CLEAR_SKY_DAY;
        }
    }
}
