/*
 * Tests for SearchArticleActivity, which takes a query from an ACTION_SEARCH intent, asks the news
 * server for matches and lists them. The tests check the result titles and their order, that
 * tapping a hit opens DetailActivity, that each new intent on the same activity replaces the
 * results, and when the empty-results image is shown. A second test binds ArticleSearchAdapter by
 * hand to check the image fallback for an article with an empty small-image URL.
 */
package com.zalteno.cafe.ba.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;

import com.zalteno.cafe.ba.NewsServerRule;
import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.adapter.ArticleSearchAdapter;
import com.zalteno.cafe.ba.model.Article;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchArticleActivityTest {

    @Rule
    public final NewsServerRule mNewsServer = new NewsServerRule();

    /**
     * Builds the intent the platform's search framework delivers, with the query under
     * SearchManager.QUERY.
     */
    private static Intent search(String query) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    /**
     * A search is treated as done when the progress bar is GONE and the adapter holds the expected
     * count. With count 0, this is how "finished with no hits" is told apart from "still loading".
     */
    private static List<String> waitForResults(SearchArticleActivity activity, int count) throws Exception {
        final RecyclerView results = (RecyclerView) activity.findViewById(R.id.search_article_recycle_view);
        NewsServerRule.waitFor(() -> activity.findViewById(R.id.article_search_progress_bar).getVisibility() == View.GONE
                && results.getAdapter().getItemCount() == count);
        return NewsServerRule.titles(results);
    }

    @Test
    public void searchesEachQueryAndOpensAHit() throws Exception {
        // The intent is passed to buildActivity, so the query is already in getIntent() when
        // onCreate runs.
        ActivityController<SearchArticleActivity> controller =
                Robolectric.buildActivity(SearchArticleActivity.class, search("snow")).setup();
        SearchArticleActivity activity = controller.get();
        assertEquals(Arrays.asList("Heavy snow closes mountain roads", "Ski season opens with fresh snow",
                "Painter opens exhibition of winter landscapes"), waitForResults(activity, 3));
        // With hits the empty image is INVISIBLE, not GONE, and the test checks that exact value.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.empty_articles_image).getVisibility());

        RecyclerView results = (RecyclerView) activity.findViewById(R.id.search_article_recycle_view);
        // Unlike the main list there is no header row, so adapter position 0 is the first hit.
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first "snow" hit has the id 102, the first id the server returns for a "SNOW" search
        // in NewsDBServiceTest.
        assertEquals("102", ((Article) detail.getParcelableExtra("article_detail_key")).getArticleId());

        // A later query replaces the results; one without a match shows the empty image.
        controller.newIntent(search("tram"));
        assertEquals(Arrays.asList("City council approves new tram line"), waitForResults(activity, 1));
        controller.newIntent(search("zzxq"));
        // Waits for zero rows with the progress bar gone, which covers the case where the old rows
        // are cleared.
        waitForResults(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_articles_image).getVisibility());
    }

    @Test
    public void resultWithoutSmallImageShowsTheLogo() throws Exception {
        SearchArticleActivity activity = Robolectric.buildActivity(SearchArticleActivity.class, search("snow")).setup().get();
        RecyclerView results = (RecyclerView) activity.findViewById(R.id.search_article_recycle_view);
        // Gson fills only name and imageUrlSmall. The empty small-image URL is the case under
        // test.
        Article article = new Gson().fromJson("{\"name\":\"No image\",\"imageUrlSmall\":\"\"}", Article.class);
        ArticleSearchAdapter adapter = new ArticleSearchAdapter(activity, Arrays.asList(article), activity, 1);
        // View type 0 is passed because this adapter is built here with a single article.
        ArticleSearchAdapter.ViewHolder holder = adapter.createViewHolder(results, 0);
        adapter.bindViewHolder(holder, 0);
        ImageView image = (ImageView) holder.itemView.findViewById(R.id.imageView);
        // getCreatedFromResId tells which resource the bound drawable came from. An article
        // without a small image must fall back to default_item_logo.
        assertEquals(R.drawable.default_item_logo, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
