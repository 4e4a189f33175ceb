/*
 * Tests that read the news server's answers through the app's NewsDBService from HttpUtil. Each
 * endpoint is called synchronously with execute() and the parsed body is checked against the
 * server's data. The endpoints cover paging by category, a single article with its related
 * articles and photos, the widget page, search, and comment posting. Two more tests check that an
 * Article survives a Parcel round trip and that ArticleResultsLoader hands back its kept result
 * when started again after the server is stopped.
 */
package com.zalteno.cafe.ba.http;

import android.os.Parcel;
import android.support.v4.content.Loader;

import com.google.gson.Gson;

import com.zalteno.cafe.ba.NewsServerRule;
import com.zalteno.cafe.ba.loader.ArticleResultsLoader;
import com.zalteno.cafe.ba.model.Article;
import com.zalteno.cafe.ba.model.ArticlePhoto;
import com.zalteno.cafe.ba.model.Comment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The news server's answers as the app's NewsDBService reads them, through the proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDBServiceTest {

    @Rule
    public final NewsServerRule mNewsServer = new NewsServerRule();

    /**
     * Taken once per test instance, and JUnit creates a new instance for each test.
     */
    private final NewsDBService mService = HttpUtil.getService();

    private static List<String> ids(List<Article> articles) {
        List<String> ids = new ArrayList<>();
        for (Article article : articles) {
            ids.add(article.getArticleId());
        }
        return ids;
    }

    @Test
    public void listsPagesOfACategoryOrOfAllNewestFirst() throws Exception {
        // Category "2", page "0" holds the five Sport articles 105 to 109, in that order.
        List<Article> sport = mService.getArticlesList("2", "0").execute().body();
        assertEquals(Arrays.asList("105", "106", "107", "108", "109"), ids(sport));
        for (Article article : sport) {
            assertEquals("Sport", article.getCategoryName());
        }

        List<Article> first = mService.getArticlesList("0", "0").execute().body();
        assertEquals(10, first.size());
        // Category "0" lists all articles. Pages "0" and "1" must return the same ten, so both
        // mean the first page.
        assertEquals(ids(first), ids(mService.getArticlesList("0", "1").execute().body()));
        List<Article> second = mService.getArticlesList("0", "2").execute().body();
        assertEquals(10, second.size());
        // compareTo greater than 0 means the last article on the first page is newer than the
        // first on the second, so pages run newest first with no overlap.
        assertTrue(first.get(9).getDate().compareTo(second.get(0).getDate()) > 0);
        // Page "3" holds a single article.
        assertEquals(1, mService.getArticlesList("0", "3").execute().body().size());
    }

    @Test
    public void answersAnArticleItsRelatedItsPhotosAndTheWidgetPage() throws Exception {
        // Article 105 must come back with its full HTML text, comment count, image flag and video
        // value.
        Article article = mService.getArticle("105").execute().body();
        assertTrue(article.getFullText().startsWith("<p>"));
        assertEquals(4, article.getComments());
        assertEquals("true", article.getHasImages());
        assertEquals("Rt7vB2nQx8e", article.getVideo());

        assertEquals(Arrays.asList("106", "107", "108", "109"),
                ids(mService.getArticlesRelatedList("105").execute().body()));
        List<ArticlePhoto> photos = mService.getArticlePhotos("105").execute().body();
        assertEquals(4, photos.size());
        assertEquals("http://news.example.com/images/105_photo1.png", photos.get(0).getImage());

        // The widget's page 3 is the fourth newest article.
        assertEquals(mService.getArticlesList("0", "0").execute().body().get(3).getArticleId(),
                mService.getWidgetArticles(3).execute().body().getArticleId());
    }

    @Test
    public void searchesTitlesAndShortTexts() throws Exception {
        // "SNOW" matches the lower-case "snow" texts, so search ignores case. Hits come back as
        // 102, 107 and 117, and a query with no match gives an empty list rather than null.
        assertEquals(Arrays.asList("102", "107", "117"), ids(mService.getSearchArticles("SNOW").execute().body()));
        assertTrue(mService.getSearchArticles("zzxq").execute().body().isEmpty());
    }

    @Test
    public void postedCommentIsListedFirstAndCounted() throws Exception {
        // Article 101 starts with three comments.
        assertEquals(3, mService.getComments("101", "0").execute().body().size());
        // The post answer body is the string "OK".
        assertEquals("OK", mService.postComment("101", "Ann", "Nice tram").execute().body());
        List<Comment> comments = mService.getComments("101", "0").execute().body();
        assertEquals(4, comments.size());
        // The new comment comes first on page "0", and the article's comment count goes from 3 to
        // 4.
        assertEquals("Ann", comments.get(0).getName());
        assertEquals("Nice tram", comments.get(0).getText());
        assertEquals(4, mService.getArticle("101").execute().body().getComments());
        // Page "100" is past the end and gives an empty list.
        assertTrue(mService.getComments("101", "100").execute().body().isEmpty());
    }

    @Test
    public void articleTravelsWholeInAParcel() throws Exception {
        Article article = mService.getArticle("102").execute().body();
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(article, 0);
        // The read position must go back to 0 before reading, or readParcelable would start after
        // the written data.
        parcel.setDataPosition(0);
        Article copy = parcel.readParcelable(Article.class.getClassLoader());
        // Comparing the Gson JSON of both objects checks every serialized field without relying on
        // Article.equals.
        assertEquals(new Gson().toJson(article), new Gson().toJson(copy));
    }

    @Test
    public void loaderKeepsItsResultForALaterStart() throws Exception {
        // Expected to deliver five articles, as many as category "2", page "0" gave above.
        ArticleResultsLoader loader = new ArticleResultsLoader(RuntimeEnvironment.getApplication(), 2, 0);
        final List<List<Article>> delivered = new ArrayList<>();
        loader.registerListener(0, new Loader.OnLoadCompleteListener<List<Article>>() {
            @Override
            public void onLoadComplete(Loader<List<Article>> l, List<Article> data) {
                delivered.add(data);
            }
        });
        loader.startLoading();
        NewsServerRule.waitFor(() -> delivered.size() == 1);
        assertEquals(5, delivered.get(0).size());

        // The server is stopped before the restart, so a fresh load could not return the same
        // list.
        mNewsServer.server().stop();
        loader.stopLoading();
        loader.startLoading();
        NewsServerRule.waitFor(() -> delivered.size() == 2);
        // assertSame proves the second delivery is the very list kept from the first, not a new
        // load.
        assertSame(delivered.get(0), delivered.get(1));
    }
}
