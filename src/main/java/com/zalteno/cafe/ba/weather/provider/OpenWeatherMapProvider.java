package com.zalteno.cafe.ba.weather.provider;

import android.location.Location;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zalteno.cafe.ba.weather.OWMCurrentWeather;
import com.zalteno.cafe.ba.weather.WeatherModel;

import java.io.IOException;

public class OpenWeatherMapProvider {

    /**
     * Placeholder: the app id of the weather service is not known here.
     */
    private static final String APP_ID = "YOUR_OPEN_WEATHER_MAP_APP_ID";

    /**
     * Blocking network call for the current weather at the location, temperatures in °C.
     */
    public static WeatherModel getCurrentWeather(Location location) throws IOException {
        String url = "http://api.openweathermap.org/data/2.5/weather?lat=" + location.getLatitude()
                + "&lon=" + location.getLongitude() + "&units=metric&appid=" + APP_ID;
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            throw new IOException("Weather request failed: " + response.code());
        }
        return new Gson().fromJson(response.body().string(), OWMCurrentWeather.class);
    }
}
