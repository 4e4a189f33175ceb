/*
 * Event object that carries no data; constructing one only writes a debug log line.
 */
package com.zalteno.cafe.ba.event;

import android.util.Log;

public class WeatherUpdateEvent {

    private static final String TAG  = "WeatherUpdateEvent";

    public WeatherUpdateEvent(){
        Log.d(TAG, "WeatherUpdateEvent: ");
    }
}
