/*
 * Tests for the settings screen and the location picker it opens. They check the order of the
 * preference rows and picking a place by name in SearchLocationActivity, whose list follows the
 * typed text. Picking a place or "automatic" must save the preferences, start an immediate weather
 * update with the "NOW" action, and finish the picker. Changing the refresh time must also start
 * that update. The preferences and the started-service queue are both read from the shared test
 * Application.
 */
package com.zalteno.cafe.ba.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceGroupAdapter;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.zalteno.cafe.ba.NewsServerRule;
import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.fragment.SettingsFragment;
import com.zalteno.cafe.ba.service.UpdateWeatherService;
import com.zalteno.cafe.ba.util.PreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final NewsServerRule mNewsServer = new NewsServerRule();

    /**
     * The preferences and the queue of started services both live on this application, so the
     * assertions read them from here.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void locationIsChosenByNameFromTheSettings() throws Exception {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsFragment fragment = fragment(settings);
        RecyclerView list = fragment.getListView();
        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) list.getAdapter();
        List<String> keys = new ArrayList<>();
        // Collects the keys in the order the preference adapter shows them.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            keys.add(adapter.getItem(i).getKey());
        }
        // The exact list fixes both which five preferences are shown and their order.
        assertEquals(Arrays.asList("location_key", "bigCards", "notification_key", "units_key", "refresh_time_key"), keys);
        Preference location = fragment.findPreference("location_key");
        // With no location saved the summary reads "Automatic".
        assertEquals("Automatic", location.getSummary());

        // Row 0 is the location preference, and tapping it must start SearchLocationActivity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent search = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(SearchLocationActivity.class.getName(), search.getComponent().getClassName());
        // Pausing here and resuming below stands in for leaving settings for the picker and coming
        // back, which is when the summary must refresh.
        settings.pause();

        // The picker is built from the exact intent settings started, so any extras it carries are
        // present.
        SearchLocationActivity activity = Robolectric.buildActivity(SearchLocationActivity.class, search).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.location_input);
        final ListView places = (ListView) activity.findViewById(R.id.location_list);
        input.setText("Sar");
        // Typing "Sar" must produce three suggestions.
        NewsServerRule.waitFor(() -> places.getCount() == 3);
        assertEquals(Arrays.asList("Sarajevo, Bosnia and Herzegovina", "Saratov, Russia", "Sarasota, United States"), shown(places));
        input.setText("Zzz");
        // A text with no match must empty the list, and typing "Sar" again must bring the three
        // back, so the list follows the latest text.
        NewsServerRule.waitFor(() -> places.getCount() == 0);
        input.setText("Sar");
        NewsServerRule.waitFor(() -> places.getCount() == 3);

        // performItemClick needs a row view, so one is taken from the adapter for position 0,
        // "Sarajevo, Bosnia and Herzegovina".
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        // Only the part before the comma is stored as the name. The coordinates must match
        // exactly, since the float delta is 0.
        assertEquals("Sarajevo", PreferencesUtil.getPrefs(mApp, "location_key", ""));
        assertEquals(43.8563f, PreferencesUtil.getPrefs(mApp, "latitude_key", 0f), 0f);
        assertEquals(18.4131f, PreferencesUtil.getPrefs(mApp, "longitude_key", 0f), 0f);
        // Choosing a place must also start an immediate weather update for it.
        assertUpdateStarted();
        assertTrue(activity.isFinishing());

        settings.resume();
        // After the resume the summary shows the saved name instead of "Automatic".
        assertEquals("Sarajevo", location.getSummary());
    }

    @Test
    public void automaticIsChosenBack() {
        // A named location is saved first, so choosing automatic is a real change. The saved value
        // is the lower-case "automatic", not the "Automatic" summary text.
        PreferencesUtil.savePrefs(mApp, "location_key", "Sarajevo");
        SearchLocationActivity activity = Robolectric.buildActivity(SearchLocationActivity.class).setup().get();
        activity.findViewById(R.id.location_automatic).performClick();
        assertEquals("automatic", PreferencesUtil.getPrefs(mApp, "location_key", ""));
        assertUpdateStarted();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changingTheRefreshTimeUpdatesTheWeatherAtOnce() {
        SettingsFragment fragment = fragment(Robolectric.buildActivity(SettingsActivity.class).setup());
        ((ListPreference) fragment.findPreference("refresh_time_key")).setValue("3600");
        assertUpdateStarted();
    }

    private static SettingsFragment fragment(ActivityController<SettingsActivity> settings) {
        // The fragment is found by its container id in SettingsActivity's layout.
        return (SettingsFragment) settings.get().getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    private static List<String> shown(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are compared through String.valueOf of each adapter item, that is, their
            // toString text.
            items.add(String.valueOf(list.getItemAtPosition(i)));
        }
        return items;
    }

    /**
     * Takes the next entry from the application's started-service queue, so each call consumes one
     * start. The started component must be UpdateWeatherService with the action "NOW".
     */
    private void assertUpdateStarted() {
        Intent update = shadowOf(mApp).getNextStartedService();
        assertEquals(UpdateWeatherService.class.getName(), update.getComponent().getClassName());
        assertEquals("NOW", update.getAction());
    }
}
