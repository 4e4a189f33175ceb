/*
 * Shows the settings screen from an XML preference resource and reacts to changes. While the
 * fragment is resumed, it listens to the shared preferences, fills in the location entry's summary
 * and sends clicks on that entry to SearchLocationActivity. onPause removes the listener, so each
 * registration has a matching removal. A change to the refresh-time key triggers an immediate
 * weather update, while a change to the notification key is only read and logged.
 */
package com.zalteno.cafe.ba.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.util.Log;
import android.view.View;

import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.activity.SearchLocationActivity;
import com.zalteno.cafe.ba.service.UpdateWeatherService;
import com.zalteno.cafe.ba.util.LogUtils;
import com.zalteno.cafe.ba.util.PreferencesUtil;

public class SettingsFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.
        OnPreferenceClickListener {

    private static final String TAG = "SettingsFragment";

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences_settings);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // getView can be null here, and so can its parent. Padding on the parent is cleared only
        // when both exist.
        if(getView() != null) {
            View parent = (View) getView().getParent();
            if (parent != null) {
                parent.setPadding(0,0,0,0);
            }
        }
        //setting the summary

        Preference locationPref = findPreference("location_key");
        // The summary is refreshed on every resume, so a location picked in SearchLocationActivity
        // shows when the user returns here.
        setLocationSummary(locationPref);
        locationPref.setOnPreferenceClickListener(this);
    }


    /**
     * The stored value "automatic" is shown as the localized automatic string. Any other stored
     * value, such as a place name, is shown as it is.
     */
    private void setLocationSummary(Preference locationPref) {
        String defaultValue = "automatic";
        String locationSet = PreferencesUtil.getPrefs(getContext(),
                "location_key", defaultValue);
        if(defaultValue.equals(locationSet)) {
            locationPref.setSummary(getString(R.string.automatic));
        } else {
            locationPref.setSummary(locationSet);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        // This undoes the registration from onResume, so no changes are delivered while the
        // fragment is paused.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        LogUtils.LOGD(getClass(), String.format("Shared key %s is changed", key));
        if(key.equals("notification_key")) {

            boolean value = PreferencesUtil.getPrefs(getContext(), "notification_key", true);
            LogUtils.LOGD(getClass(), "Notification  value is " + value);
        } else if (key.equals("refresh_time_key")) {
            Log.d(TAG, "onSharedPreferenceChanged: REFRESH_TIME_KEY");
            // Changing the refresh time asks UpdateWeatherService for weather data at once instead
            // of waiting for the next scheduled update.
            UpdateWeatherService.getWeatherDataNow(getContext());
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        Log.d(TAG, "onPreferenceClick: " + key);
        startActivity(new Intent(getContext(), SearchLocationActivity.class));
        return true;
    }
}
