package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' location request: it keeps what is set on it.
 */
public class LocationRequest {

    public static final int PRIORITY_LOW_POWER = 104;

    private int mPriority;
    private int mNumUpdates = Integer.MAX_VALUE;
    private long mExpirationDuration = Long.MAX_VALUE;
    /**
     * Interval starts at 0 here; Play services defaults it to one hour and throws on negatives.
     */
    private long mInterval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        mNumUpdates = numUpdates;
        return this;
    }

    public LocationRequest setExpirationDuration(long millis) {
        mExpirationDuration = millis;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public int getNumUpdates() {
        return mNumUpdates;
    }

    public long getInterval() {
        return mInterval;
    }
}
