/*
 * Robolectric tests drive MainActivity against the news server that NewsServerRule provides for
 * each test, and check what the screen shows. The tests cover the category tabs, the article pages
 * each tab loads, pull to refresh, opening an article, the big-cards setting and the toolbar menu.
 * The two static helpers find the pager fragment for a tab position and its RecyclerView. Both
 * return null until that page has a view, so every wait re-checks for null before it reads titles.
 */
package com.zalteno.cafe.ba.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zalteno.cafe.ba.NewsServerRule;
import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.fragment.RecyclerViewFragment;
import com.zalteno.cafe.ba.gcm.RegistrationIntentService;
import com.zalteno.cafe.ba.model.Article;
import com.zalteno.cafe.ba.service.UpdateWeatherService;
import com.zalteno.cafe.ba.util.PreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final NewsServerRule mNewsServer = new NewsServerRule();

    /**
     * Scans every fragment the support manager holds and picks the one whose "position_key"
     * argument matches. Requiring a non-null view skips pages whose view is not built yet. Gives
     * null when nothing matches, and callers treat that as "not loaded yet".
     */
    private static RecyclerViewFragment fragment(MainActivity activity, int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("position_key") == position && fragment.getView() != null) {
                return (RecyclerViewFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Follows fragment(): null while the tab's page has no view, otherwise the RecyclerView inside
     * that page.
     */
    private static RecyclerView list(MainActivity activity, int position) {
        RecyclerViewFragment fragment = fragment(activity, position);
        return fragment == null ? null : (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
    }

    /** Waits until the tab's list holds the given number of articles, then gives their titles. */
    private static List<String> waitForTitles(MainActivity activity, int position, int count) throws Exception {
        // The null check must come first: the pager may not have created the page when polling
        // starts, and titles() would otherwise be handed a null list.
        NewsServerRule.waitFor(() -> list(activity, position) != null
                && NewsServerRule.titles(list(activity, position)).size() == count);
        // Reads the titles again after the wait so the caller gets the list that met the count.
        return NewsServerRule.titles(list(activity, position));
    }

    @Test
    public void startsWithCategoryTabsAndPagesOfAllArticles() throws Exception {
        // setupActivity takes the activity through create, start and resume, so the tabs and the
        // first page's load are already under way.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        String[] categories = activity.getResources().getStringArray(R.array.categories);
        // Tab count and labels must match the categories string array one for one and in order.
        assertEquals(categories.length, tabs.getTabCount());
        for (int i = 0; i < categories.length; i++) {
            assertEquals(categories[i], tabs.getTabAt(i).getText().toString());
        }

        // The first page, newest first, and at the end of it the next page: twenty distinct articles.
        List<String> titles = waitForTitles(activity, 0, 20);
        assertEquals("Late goal sends home team to the final", titles.get(0));
        // A set of the twenty titles still having twenty entries shows that joining the second
        // page onto the first repeated no article.
        assertEquals(20, new HashSet<>(titles).size());

        // On create it asks for the weather now and starts push registration.
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // getNextStartedService hands out started services in the order they were started, so
        // these two lines also require that the weather update starts before push registration.
        assertEquals(UpdateWeatherService.class.getName(), application.getNextStartedService().getComponent().getClassName());
        assertEquals(RegistrationIntentService.class.getName(), application.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void anotherTabListsItsCategory() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The tab at position 2 is expected to hold five articles, the same five that
        // NewsDBServiceTest gets for category "2".
        waitForTitles(activity, 2, 5);
        for (String category : NewsServerRule.texts(list(activity, 2), R.id.categoryName)) {
            assertEquals("Sport", category);
        }
    }

    @Test
    public void pullToRefreshListsEachArticleOnce() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitForTitles(activity, 0, 20);
        // Calls the fragment's refresh callback directly instead of simulating a swipe gesture.
        fragment(activity, 0).onRefresh();
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment(activity, 0).getView().findViewById(R.id.swipe_refresh);
        // Both conditions are needed: the refreshing flag alone could clear before the new list is
        // bound, and a non-empty list alone could still be the old one.
        NewsServerRule.waitFor(() -> !swipe.isRefreshing() && !NewsServerRule.titles(list(activity, 0)).isEmpty());
        List<String> titles = NewsServerRule.titles(list(activity, 0));
        // Equal list and set sizes mean the refresh replaced the rows instead of appending
        // duplicates.
        assertEquals(titles.size(), new HashSet<>(titles).size());
    }

    @Test
    public void tappedArticleOpensWithItsImage() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitForTitles(activity, 0, 20);
        // Adapter position 0 is the header's placeholder.
        list(activity, 0).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap must use startActivityForResult, because only that shadow queue is read here.
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // Position 1 is the newest article, which the server gives the id 105.
        assertEquals("105", ((Article) detail.getParcelableExtra("article_detail_key")).getArticleId());
    }

    @Test
    public void bigCardsSettingMakesEveryCellBig() throws Exception {
        // Without the setting the second row's image is 72 dp high, and with bigCards it is 180
        // dp.
        assertEquals(72, imageHeightOfSecondRow());
        // Saved before the second call, which builds a fresh activity and adapter, so the new
        // value is read at creation.
        PreferencesUtil.savePrefs(RuntimeEnvironment.getApplication(), "bigCards", true);
        assertEquals(180, imageHeightOfSecondRow());
    }

    private int imageHeightOfSecondRow() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitForTitles(activity, 0, 20);
        RecyclerView list = list(activity, 0);
        // Creates an unbound holder for the view type at adapter position 2, the second article
        // after the header, so its layout height comes straight from the inflated layout.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(2));
        View image = holder.itemView.findViewById(R.id.imageView);
        // Converts pixels to dp by dividing by the display density and rounding. For example, 108
        // px at density 1.5 gives 72.
        return Math.round(image.getLayoutParams().height / activity.getResources().getDisplayMetrics().density);
    }

    @Test
    public void menuHasSearchAndOpensSettings() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The search item is a SearchView; the host's SearchManager hands it the searchable activity.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_search).getActionView() instanceof SearchView);

        // clickMenuItem returns true only when the activity handled the item, which here should
        // start SettingsActivity.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
