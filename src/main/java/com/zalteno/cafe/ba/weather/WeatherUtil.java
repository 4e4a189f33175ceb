/*
 * Rounds temperatures and keeps one CurrentWeatherData under the "weather_data_key" entry of
 * ComplexPreferences. It also converts that object to and from JSON with Gson. The store and read
 * methods share the key, so renaming it on one side loses access to data saved before.
 */
package com.zalteno.cafe.ba.weather;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class WeatherUtil {

    private static final String TAG = "WeatherUtil";

    /**
     * The unit must be exactly "c" or "f". With "c" the input is rounded as is; with "f" it is
     * first converted from Celsius. Rounding is HALF_UP: 21.5 gives 22, -0.5 gives -1, and 20 in
     * "f" gives 68. Any other unit leaves bd null, and the call throws NullPointerException.
     */
    public static int getRoundTemp(String unit, double temp) {
        BigDecimal bd = null;
        if ("c".equals(unit)) {
            bd = new BigDecimal(temp);
        }
        if ("f".equals(unit)) {
            bd = new BigDecimal(32 + 1.8 * temp);
        }
        return bd.setScale(0, RoundingMode.HALF_UP).intValue();
    }

    public static CurrentWeatherData getCurrentWeatherData(Context mContext) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(mContext);
        // Returns whatever getObject gives for the shared key, with no check on it.
        CurrentWeatherData resultObject = complexPreferences.getObject("weather_data_key", CurrentWeatherData.class);
        Log.d(TAG, "Get current weather data: " + resultObject);
        return resultObject;
    }

    public static String getCurrentWeatherDataAsJson(Context mContext) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(mContext);
        CurrentWeatherData resultObject = complexPreferences.getObject("weather_data_key", CurrentWeatherData.class);
        String currentWeatherDataJson = "";
        // When nothing is stored this returns an empty string rather than JSON.
        if (resultObject != null) {
            Gson gson = new Gson();
            currentWeatherDataJson = gson.toJson(resultObject);
            Log.d(TAG, "Get current weather data as json : " + currentWeatherDataJson);
        }
        return currentWeatherDataJson;
    }

    public static String getConvertedCurrentWeatherDataAsJson(Context mContext, CurrentWeatherData resultObject) {
        Gson gson = new Gson();
        String currentWeatherDataJson = gson.toJson(resultObject);
        Log.d(TAG, "Get current weather data as json : " + currentWeatherDataJson);
        return currentWeatherDataJson;
    }

    public static CurrentWeatherData convertJsonToCurrentWeatherData(Context mContext, String resultObjectJson) {
        Gson gson = new Gson();
        // Fields missing from the JSON keep their Java defaults, because Gson starts from the
        // no-argument constructor.
        CurrentWeatherData currentWeatherData = gson.fromJson(resultObjectJson, CurrentWeatherData.class);
        Log.d(TAG, "Get current weather data from json : " + resultObjectJson);
        return currentWeatherData;
    }

    public static void storeCurrentWeatherData(Context mContext, CurrentWeatherData currentWeatherData) {
        ComplexPreferences pref = ComplexPreferences.getComplexPreferences(mContext);
        Log.d(TAG, "Storing weather data: " + currentWeatherData);
        // Uses the same key that getCurrentWeatherData and getCurrentWeatherDataAsJson read.
        // commit follows putObject.
        pref.putObject("weather_data_key", currentWeatherData);
        pref.commit();
    }

}
