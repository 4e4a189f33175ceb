/*
 * Holds an hourly forecast timestamp and an inner ForecastTemp type that pairs a timestamp with a
 * temperature.
 */
package com.zalteno.cafe.ba.weather;

import java.text.SimpleDateFormat;

public class HourForecast {

    private static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    public long timestamp;

    /**
     * The class is not static, so each ForecastTemp needs an enclosing HourForecast instance.
     */
    public class  ForecastTemp {
        public long timestamp;
        public float temp;
    }

}
