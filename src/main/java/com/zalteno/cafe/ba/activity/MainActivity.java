package com.zalteno.cafe.ba.activity;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.event.WeatherUpdateEvent;
import com.zalteno.cafe.ba.fragment.RecyclerViewFragment;
import com.zalteno.cafe.ba.gcm.RegistrationIntentService;
import com.zalteno.cafe.ba.model.Article;
import com.zalteno.cafe.ba.service.UpdateWeatherService;
import com.zalteno.cafe.ba.weather.CurrentWeatherData;
import com.zalteno.cafe.ba.weather.IconWeatherProvider;
import com.zalteno.cafe.ba.weather.WeatherType;
import com.zalteno.cafe.ba.weather.WeatherUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Launcher screen: one tab of articles per category under a header that shows the stored weather.
 */
public class MainActivity extends AppCompatActivity implements RecyclerViewFragment.OnArticleSelectedListener {
    private static final String TAG = "MainActivity";

    private TextView mCityTextView;
    private TextView mTemperatureTextView;
    private ImageView mWeatherIconView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MaterialViewPager materialViewPager = (MaterialViewPager) findViewById(R.id.materialViewPager);
        setSupportActionBar(materialViewPager.getToolbar());

        // The index of a category name is the category id that its tab requests.
        final String[] categories = getResources().getStringArray(R.array.categories);
        ViewPager viewPager = materialViewPager.getViewPager();
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("position_key", position);
                return RecyclerViewFragment.newInstance(bundle);
            }

            @Override
            public int getCount() {
                return categories.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories[position];
            }
        });
        materialViewPager.getPagerTitleStrip().setupWithViewPager(viewPager);

        mCityTextView = (TextView) findViewById(R.id.weather_city);
        mTemperatureTextView = (TextView) findViewById(R.id.weather_temperature);
        mWeatherIconView = (ImageView) findViewById(R.id.weather_icon);

        UpdateWeatherService.startAndScheduleWeatherServiceWithNow(this);
        startService(new Intent(this, RegistrationIntentService.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        showWeather();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherUpdate(WeatherUpdateEvent event) {
        showWeather();
    }

    /**
     * With nothing stored yet the weather views stay empty.
     */
    private void showWeather() {
        CurrentWeatherData weatherData = WeatherUtil.getCurrentWeatherData(this);
        if (weatherData != null) {
            mCityTextView.setText(weatherData.cityName);
            mTemperatureTextView.setText(Math.round(weatherData.getCurrentTemp()) + "°" + weatherData.unit.toUpperCase());
            mWeatherIconView.setImageResource(IconWeatherProvider.getIconSmall(this, WeatherType.getType(weatherData.symbol)));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchArticleActivity.class)));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(Article article, View view, int position) {
        Intent openDetailIntent = new Intent(this, DetailActivity.class);
        openDetailIntent.putExtra("article_detail_key", article);
        // The tapped image moves into DetailActivity's backdrop, which has the same name.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "article_image_key");
        ActivityCompat.startActivity(this, openDetailIntent, options.toBundle());
    }
}
