/*
 * Runs as a Google Play services task that finds a location, downloads the current weather for it
 * and stores it. onRunTask takes the location from a low-power location request or from saved
 * latitude and longitude preferences. It then starts a FetchWeatherTimerTask, which stores the
 * data, records the update time and posts a WeatherUpdateEvent. The static helpers schedule a
 * one-off "NOW" task and a persisted periodic "weather_tag" task whose period comes from a
 * preference, and they can cancel the periodic task.
 */
package com.zalteno.cafe.ba.service;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.TaskParams;
import com.google.android.gms.location.LocationRequest;
import com.zalteno.cafe.ba.event.WeatherUpdateEvent;
import com.zalteno.cafe.ba.util.Constants;
import com.zalteno.cafe.ba.util.PreferencesUtil;
import com.zalteno.cafe.ba.weather.CurrentWeatherData;
import com.zalteno.cafe.ba.weather.WeatherModel;
import com.zalteno.cafe.ba.weather.WeatherUtil;
import com.zalteno.cafe.ba.weather.provider.OpenWeatherMapProvider;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Background task service that retrieves weather data for the automatic
 * or the selected location and stores it.
 */
public class UpdateWeatherService extends GcmTaskService implements GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = "UpdateWeatherService";

    /**
     * Not final; toasts are shown in onRunTask and onDestroy only when it is true.
     */
    private static boolean DEBUG = false;
    private Location mCurrentLocation;

    /**
     * Reschedule the recurring weather task when tasks are initialized again
     */
    @Override
    public void onInitializeTasks() {
        super.onInitializeTasks();
        // Only the periodic task is restored here; a pending one-off "NOW" task is not scheduled
        // again.
        UpdateWeatherService.startAndScheduleWeatherService(this);
    }

    @Override
    public int onRunTask(TaskParams taskParams) {
        // Always returned unchanged: the location lookup and the download continue asynchronously
        // after this method returns, so their failures never change the task result.
        int result = GcmNetworkManager.RESULT_SUCCESS;

        if (DEBUG) {
            Toast.makeText(this, "UpdateWeatherService onStartCommand ", Toast.LENGTH_SHORT).show();
        }

        // Any value other than "automatic" means a city was chosen, and its coordinates are read
        // from preferences instead.
        String cityName = PreferencesUtil.getPrefs(this, "location_key", "automatic");

        if ("automatic".equals(cityName)) {
            // fetch weather from automatic location
            ReactiveLocationProvider locationProvider = new ReactiveLocationProvider(this);

            // Asks for at most two low-power fixes 30 seconds apart and stops asking after 60
            // seconds.
            LocationRequest req = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_LOW_POWER)
                    .setNumUpdates(2)
                    .setExpirationDuration(TimeUnit.SECONDS.toMillis(60))
                    .setInterval(30000);

            // If no fix arrives within 120 seconds, the fallback emits null and first() passes it
            // on, so the fetch task logs and skips the update. first() also unsubscribes after the
            // first value, so only one fetch starts.
            Observable<Location> goodEnoughLocationObservable = locationProvider.getUpdatedLocation(req)
                    .timeout(120, TimeUnit.SECONDS, Observable.<Location>just(null), AndroidSchedulers.mainThread())
                    .first()
                    .observeOn(AndroidSchedulers.mainThread());

            goodEnoughLocationObservable.subscribe(new Action1<Location>() {
                @Override
                public void call(Location location) {
                    Log.d(TAG, "call: found location " + location);
                    retrieveWeatherData(location);
                }
            }, new Action1<Throwable>() {
                // An error or an empty location stream is only logged; no update happens.
                @Override
                public void call(Throwable throwable) {
                    Log.e(TAG, "call: error " + throwable);
                }
            });
        } else {
            // fetch weather from selected location
            Log.d(TAG, "onPerformSync: fetch weather from selected location ");
            // With no saved coordinates both default to 0, so weather is fetched for latitude 0,
            // longitude 0.
            float latitude = PreferencesUtil.getPrefs(this, "latitude_key", 0f);
            float longitude = PreferencesUtil.getPrefs(this, "longitude_key", 0f);
            Location location = new Location("dummy");
            location.setLongitude(longitude);
            location.setLatitude(latitude);
            retrieveWeatherData(location);
        }
        return result;
    }

    /**
     * Retrieve weather data in background task
     */
    private void retrieveWeatherData(Location location) {
        Log.d(TAG, "retrieveWeatherData: ");
        // Start downloading weather data for city.
        (new FetchWeatherTimerTask(location)).execute();
    }

    /**
     * On Destroy event of service
     */
    @Override
    public void onDestroy() {
        if (DEBUG) {
            Toast.makeText(this, "UpdateWeatherService onDestroy ", Toast.LENGTH_SHORT).show();
        }
        Log.d(TAG, "onDestroy");
    }

    /**
     * Retrieves current weather once connected.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        // Starts a fetch with the service field mCurrentLocation; when that is null the task logs
        // and stores nothing.
        Log.d(TAG, "onConnected");
        (new FetchWeatherTimerTask(mCurrentLocation)).execute();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Fetches weather data now and schedules the recurring updates
     */
    public static void startAndScheduleWeatherServiceWithNow(Context context) {
        Log.d(TAG, "Starting weather service for first time ");
        // The one-off task is scheduled before the periodic one, so the first download does not
        // wait a full refresh period.
        UpdateWeatherService.getWeatherDataNow(context);
        UpdateWeatherService.startAndScheduleWeatherService(context);
    }

    /**
     * Schedules the service as a recurring task using the stored refresh time.
     */
    private static void startAndScheduleWeatherService(Context context) {
        Log.d(TAG, "Starting weather service and schedule defined refresh time ");
        GcmNetworkManager mGcmNetworkManager = GcmNetworkManager.getInstance(context);
        String refreshTime = PreferencesUtil.getPrefs(context, "refresh_time_key", Constants.REFRESH_TIME_VALUE);
        // The stored value is in seconds: "21600" gives a six-hour period.
        // Integer.valueOf throws NumberFormatException on a non-numeric preference.
        long refreshPeriodInSeconds = Integer.valueOf(refreshTime);

        // setPersisted keeps the task across device reboots, and the 60-second flex lets it run up
        // to a minute before each period ends. The tag must match the one cancelled in
        // stopScheduleWeatherService.
        PeriodicTask task = new PeriodicTask.Builder()
                .setService(UpdateWeatherService.class)
                .setTag("weather_tag")
                .setPeriod(refreshPeriodInSeconds)
                .setPersisted(true)
                .setFlex(60)
                .build();
        mGcmNetworkManager.schedule(task);
    }

    /**
     * Load weather data without delay
     */
    public static void getWeatherDataNow(Context context) {
        Log.d(TAG, "Starting weather service ");
        GcmNetworkManager mGcmNetworkManager = GcmNetworkManager.getInstance(context);

        // The 0 to 5 second window asks for a run almost at once. setUpdateCurrent replaces a
        // still pending "NOW" task instead of adding a second one.
        OneoffTask task = new OneoffTask.Builder()
                .setService(UpdateWeatherService.class)
                .setTag("NOW")
                .setExecutionWindow(0, 5)
                .setUpdateCurrent(true)
                .setRequiredNetwork(0)
                .setRequiresCharging(false)
                .build();
        mGcmNetworkManager.schedule(task);
    }

    /**
     * Stop Schedule service
     */
    public static void stopScheduleWeatherService(Context context) {
        Log.d(TAG, "Stopping CronScheduler for weather service ");
        GcmNetworkManager mGcmNetworkManager = GcmNetworkManager.getInstance(context);
        // Cancels only the periodic task; a "NOW" task that is already scheduled still runs.
        mGcmNetworkManager.cancelTask("weather_tag",
                UpdateWeatherService.class);
    }

    /**
     * Inner rather than static, so it reads preferences and stores data through the enclosing
     * service; it keeps its own location, separate from the service field of the same name.
     */
    class FetchWeatherTimerTask extends AsyncTask<Void, Void, Void> {
        private Location mCurrentLocation;

        FetchWeatherTimerTask(Location location) {
            Log.d(TAG, "Start downloading weather data");
            mCurrentLocation = location;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A null location comes from a location timeout or an unset field; nothing is
                // stored and the last update time stays as it was.
                if (mCurrentLocation == null) {
                    Log.d(TAG, "Not found last location ");
                } else {
                    Log.d(TAG, "retrieveWeatherData: ");
                    WeatherModel model = OpenWeatherMapProvider.getCurrentWeather(mCurrentLocation);

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

                    boolean isDay = true;
                    // Hours 7 through 21 count as day and 22 through 6 as night, so 06:30 gets the
                    // night symbol and 07:00 the day symbol.
                    if (hourOfDay < 22 && hourOfDay > 6) {
                        isDay = true;
                    } else {
                        isDay = false;
                    }

                    // Defaults to "c"; it is stored next to both the Celsius and Fahrenheit values
                    // rather than used to convert them.
                    String sysUnits = PreferencesUtil.getPrefs(UpdateWeatherService.this,
                            "units_key", "c");

                    // The weather type is stored as its enum ordinal, so reordering that enum
                    // changes the meaning of data already saved.
                    CurrentWeatherData weatherData = new CurrentWeatherData
                            (model.getTempC(), model.getTempF(),
                                    model.getMaxTempC(), model.getMaxTempF(),
                                    model.getMinTempC(), model.getMinTempF(),
                                    sysUnits, model.getWeatherType(model.getSymbol(), isDay).ordinal(),
                                    model.getCityName(), model.getDayForecasts(), model.getHourForecasts());

                    // Data is stored before the time stamp is saved and the event is posted, so
                    // subscribers handling the event can read the new data.
                    WeatherUtil.storeCurrentWeatherData(UpdateWeatherService.this, weatherData);
                    // Saved as epoch milliseconds.
                    PreferencesUtil.savePrefs(UpdateWeatherService.this, "weather_last_time_update_key", new Date().getTime());

                    // notify subscribers about the weather update
                    EventBus.getDefault().post(new WeatherUpdateEvent());
                }
            } catch (Exception e) {
                // Any failure in downloading, parsing or storing is only logged, and the steps
                // after it, including the time stamp and the event, are skipped.
                Log.d(TAG, "Error occurred on weather update: " + e);
            }
            return null;
        }
    }
}
