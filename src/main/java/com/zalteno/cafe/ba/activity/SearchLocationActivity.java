package com.zalteno.cafe.ba.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.location.LocationUtil;
import com.zalteno.cafe.ba.location.model.Place;
import com.zalteno.cafe.ba.location.model.PlaceResult;
import com.zalteno.cafe.ba.service.UpdateWeatherService;
import com.zalteno.cafe.ba.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the weather location: places whose name starts with the typed text, or automatic.
 */
public class SearchLocationActivity extends AppCompatActivity {

    private final List<Place> mPlaces = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private EditText mLocationInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView placesList = (ListView) findViewById(R.id.location_list);
        placesList.setAdapter(mAdapter);
        placesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Place place = mPlaces.get(position);
                PreferencesUtil.savePrefs(SearchLocationActivity.this, "latitude_key", (float) place.centroid.latitude);
                PreferencesUtil.savePrefs(SearchLocationActivity.this, "longitude_key", (float) place.centroid.longitude);
                saveLocation(place.name);
            }
        });

        findViewById(R.id.location_automatic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLocation("automatic");
            }
        });

        mLocationInput = (EditText) findViewById(R.id.location_input);
        mLocationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString().trim();
                if (text.length() >= 2) {
                    findLocations(text);
                } else {
                    showPlaces(new ArrayList<Place>());
                }
            }
        });
    }

    /**
     * The search blocks, so it runs on a thread of its own; the places are shown on the main
     * thread.
     */
    private void findLocations(final String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocationUtil.findLocationsAutocomplete(text, new LocationUtil.FoundLocationListener() {
                    @Override
                    public void onSuccessResult(final PlaceResult placeResult) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A slower, older search must not replace the places of the text now typed.
                                if (text.equals(mLocationInput.getText().toString().trim())) {
                                    showPlaces(placeResult.place);
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void showPlaces(List<Place> places) {
        mPlaces.clear();
        mPlaces.addAll(places);
        mAdapter.clear();
        for (Place place : places) {
            mAdapter.add(place.name + ", " + place.country);
        }
    }

    /**
     * The weather is fetched again at once for the chosen location.
     */
    private void saveLocation(String name) {
        PreferencesUtil.savePrefs(this, "location_key", name);
        UpdateWeatherService.getWeatherDataNow(this);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
