/*
 * Lists weather conditions, each in a day and a night variant. Ordinals are used as integer
 * symbols, so the order of the constants is part of what a stored symbol means.
 */
package com.zalteno.cafe.ba.weather;

public enum WeatherType {

    CLEAR_SKY_DAY,
    CLEAR_SKY_NIGHT,
    FEW_CLOUDS_DAY,
    FEW_CLOUDS_NIGHT,
    SCATTERED_CLOUDS_DAY,
    SCATTERED_CLOUDS_NIGHT,
    BROKEN_CLOUDS_DAY,
    BROKEN_CLOUDS_NIGHT,
    SHOWER_RAIN_DAY,
    SHOWER_RAIN_NIGHT,
    RAIN_DAY,
    RAIN_NIGHT,
    THUNDERSTORM_DAY,
    THUNDERSTORM_NIGHT,
    SNOW_DAY,
    SNOW_NIGHT,
    MIST_DAY,
    MIST_NIGHT;

    /**
     * Works like values()[symbol], except that a symbol outside 0 to 17, such as -1 or 18, returns
     * CLEAR_SKY_DAY instead of throwing.
     */
    public static WeatherType getType(int symbol){
        for (WeatherType type : WeatherType.values()) {
            if(type.ordinal() == symbol){
                return type;
            }
        }
        return CLEAR_SKY_DAY;
    }

}
