/*
 * Finds drawable resource ids for a WeatherType by building the resource name at runtime and
 * looking it up in the app's own package.
 */
package com.zalteno.cafe.ba.weather;

import android.content.Context;

import java.util.Locale;

public class IconWeatherProvider {

    public static int getIconSmall(Context context, WeatherType type) {
        String name = context.getPackageName();
        // For RAIN_DAY this looks up "weather_rain_day_light". getIdentifier returns 0 when no
        // drawable has that name. Locale.ENGLISH keeps the lowercasing the same on every device
        // locale.
        return context.getResources().getIdentifier("weather_" + type.toString().toLowerCase(Locale.ENGLISH) + "_light", "drawable", name);
    }

    public static int getIconBig(Context context, WeatherType type) {
        String name = context.getPackageName();
        return context.getResources().getIdentifier("weather_" + type.toString().toLowerCase(Locale.ENGLISH) + "_light_big", "drawable", name);
    }

}
