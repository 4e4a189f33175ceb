/*
 * Tests for the weather update: UpdateWeatherService is started the way the task scheduler starts
 * it, and the tests check what WeatherUtil stores and what MainActivity shows. With a saved
 * location, the weather for that place is stored in both units and shown in the chosen unit. With
 * automatic location, the service asks the network provider for a fix and uses it. If no fix
 * arrives, the request is dropped and nothing is stored. Further tests cover the six-hour alarm,
 * temperature rounding and unit choice, and how icon and condition codes map to WeatherType.
 */
package com.zalteno.cafe.ba.service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalteno.cafe.ba.NewsServerRule;
import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.activity.MainActivity;
import com.zalteno.cafe.ba.util.PreferencesUtil;
import com.zalteno.cafe.ba.weather.CurrentWeatherData;
import com.zalteno.cafe.ba.weather.OWMCurrentWeather;
import com.zalteno.cafe.ba.weather.WeatherType;
import com.zalteno.cafe.ba.weather.WeatherUtil;
import com.zalteno.cafe.ba.weather.YahooCurrentWeather;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Rule
    public final NewsServerRule mNewsServer = new NewsServerRule();

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * The shadow records location requests and lets tests hand fixes to their listeners.
     */
    private final ShadowLocationManager mLocation =
            shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE));

    @Test
    public void chosenLocationWeatherIsStoredAndShown() throws Exception {
        // A named location with coordinates and Fahrenheit units is saved before the activity is
        // built, so the update uses it and the display reads "f".
        PreferencesUtil.savePrefs(mApp, "location_key", "Sarajevo");
        PreferencesUtil.savePrefs(mApp, "latitude_key", 43.8563f);
        PreferencesUtil.savePrefs(mApp, "longitude_key", 18.4131f);
        PreferencesUtil.savePrefs(mApp, "units_key", "f");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        final TextView temperature = (TextView) main.findViewById(R.id.weather_temperature);

        // Starts the update only after the activity exists, so the activity can show the result.
        runTask();
        // Waits until the temperature field has text, which marks that the update reached the
        // screen.
        NewsServerRule.waitFor(() -> temperature.length() > 0);
        CurrentWeatherData data = WeatherUtil.getCurrentWeatherData(mApp);
        assertEquals("Sarajevo", data.cityName);
        assertEquals(7f, data.tempInC, 0f);
        // Both units are stored, 7 °C and 44 °F, and with units "f" the screen shows "44°F".
        assertEquals(44f, data.tempInF, 0f);
        assertEquals(WeatherType.RAIN_DAY.ordinal(), data.symbol);
        assertEquals("Sarajevo", ((TextView) main.findViewById(R.id.weather_city)).getText().toString());
        assertEquals("44°F", temperature.getText().toString());
        ImageView icon = (ImageView) main.findViewById(R.id.weather_icon);
        // Rain during the day is expected to show the weather_rain_day_light drawable.
        assertEquals(R.drawable.weather_rain_day_light, shadowOf(icon.getDrawable()).getCreatedFromResId());
        controller.pause().stop();
    }

    @Test
    public void automaticLocationUsesTheDeviceFix() throws Exception {
        // No location is saved, so the service must take the automatic path and ask the network
        // provider for a fix.
        runTask();
        waitForLocationRequest();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(45.7);
        fix.setLongitude(16.2);
        // The simulated fix at 45.7, 16.2 reaches the listener, and the stored city and
        // temperature come from the server's answer for those coordinates.
        mLocation.simulateLocation(fix);
        NewsServerRule.waitFor(() -> WeatherUtil.getCurrentWeatherData(mApp) != null);
        CurrentWeatherData data = WeatherUtil.getCurrentWeatherData(mApp);
        assertEquals("Zagreb", data.cityName);
        assertEquals(5f, data.getCurrentTemp(), 0f);
    }

    @Test
    public void automaticLocationWithoutFixStoresNothing() throws Exception {
        runTask();
        waitForLocationRequest();
        // Moves the main looper's clock ahead 120 seconds with no fix delivered. After that the
        // request must have been removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertTrue(mLocation.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        CountDownLatch fetched = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so once this countdown runs, any
        // fetch queued before it has finished. Only then is the empty store checked.
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        assertTrue(fetched.await(10, TimeUnit.SECONDS));
        assertNull(WeatherUtil.getCurrentWeatherData(mApp));
    }

    @Test
    public void periodicUpdateIsScheduledEverySixHours() {
        // One call both starts the service at once with the "NOW" action and schedules a repeating
        // alarm.
        UpdateWeatherService.startAndScheduleWeatherServiceWithNow(mApp);
        assertEquals("NOW", shadowOf(mApp).getNextStartedService().getAction());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 21,600,000 ms is six hours.
        assertEquals(21600000L, alarm.getIntervalMs());
        // The alarm's PendingIntent must target UpdateWeatherService with the "weather_tag"
        // action, unlike the immediate start.
        Intent task = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(UpdateWeatherService.class.getName(), task.getComponent().getClassName());
        assertEquals("weather_tag", task.getAction());
    }

    @Test
    public void temperatureRules() {
        // Halves round away from zero: 21.5 gives 22 and -2.5 gives -3. With "f", 21 °C becomes 21
        // × 9/5 + 32 = 69.8, which rounds to 70.
        assertEquals(22, WeatherUtil.getRoundTemp("c", 21.5));
        assertEquals(-3, WeatherUtil.getRoundTemp("c", -2.5));
        assertEquals(70, WeatherUtil.getRoundTemp("f", 21));
        // getCurrentTemp returns the Celsius or the Fahrenheit value depending on the unit field,
        // and changing the field switches the result.
        CurrentWeatherData data = new CurrentWeatherData(7, 44, 0, 0, 0, 0, "c", 0, "Sarajevo", null, null);
        assertEquals(7f, data.getCurrentTemp(), 0f);
        data.unit = "f";
        assertEquals(44f, data.getCurrentTemp(), 0f);
    }

    @Test
    public void weatherTypeRules() {
        // A trailing "n" means night, in either case. An unknown icon such as "99x" falls back to
        // CLEAR_SKY_DAY, and so do the symbols 18 and -1.
        assertEquals(WeatherType.BROKEN_CLOUDS_NIGHT, typeOfIcon("04n"));
        assertEquals(WeatherType.SNOW_NIGHT, typeOfIcon("13N"));
        assertEquals(WeatherType.CLEAR_SKY_DAY, typeOfIcon("99x"));
        assertEquals(WeatherType.MIST_NIGHT, WeatherType.getType(17));
        assertEquals(WeatherType.CLEAR_SKY_DAY, WeatherType.getType(18));
        assertEquals(WeatherType.CLEAR_SKY_DAY, WeatherType.getType(-1));
        // The same condition code 26 gives the day or night form depending on the boolean.
        assertEquals(WeatherType.BROKEN_CLOUDS_DAY, new YahooCurrentWeather().getWeatherType(26, true));
        assertEquals(WeatherType.BROKEN_CLOUDS_NIGHT, new YahooCurrentWeather().getWeatherType(26, false));
    }

    private static WeatherType typeOfIcon(String icon) {
        // Builds the smallest OWM answer the parser reads. The condition id stays 800, so only the
        // icon changes the result.
        String json = "{\"main\":{\"temp\":1},\"weather\":[{\"id\":800,\"icon\":\"" + icon + "\"}]}";
        OWMCurrentWeather weather = new Gson().fromJson(json, OWMCurrentWeather.class);
        return WeatherType.getType(weather.getSymbol());
    }

    /** Starts the service as the task scheduler does, with a one-off task's tag. */
    private void runTask() {
        // The action and the "tag" extra are both "NOW", as for a one-off scheduler task.
        Intent intent = new Intent(mApp, UpdateWeatherService.class).setAction("NOW").putExtra("tag", "NOW");
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(UpdateWeatherService.class, intent).create().startCommand(0, 1);
    }

    private void waitForLocationRequest() throws Exception {
        NewsServerRule.waitFor(() -> !mLocation.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }
}
