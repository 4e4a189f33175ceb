/*
 * Runs a text search against the article service on the loader's background thread and returns the
 * matching articles, or null on any failure.
 */
package com.zalteno.cafe.ba.loader;

import android.content.Context;
import android.util.Log;

import com.zalteno.cafe.ba.http.HttpUtil;
import com.zalteno.cafe.ba.model.Article;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ArticleSearchResultsLoader extends CommonTaskLoader{

    private static final String TAG = "ArtRelResultsLoader";
    private String mQuery;

    public ArticleSearchResultsLoader(Context context, String query) {
        super(context);
        this.mQuery = query;
    }

    @Override
    public List<Article> loadInBackground() {

        Log.d(TAG, "loadInBackground() called with: " + "mQuery: " + mQuery);

        List<Article> list = null;
        try {
            // The query goes to the service as given; it is not trimmed or checked for null or
            // emptiness here.
            Call<List<Article>> call = HttpUtil.getService().getSearchArticles(mQuery);
            Response<List<Article>> response = call.execute();
            list = response.body();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "IOException occurred in loadInBackground()");
        }

        return list;
    }
}
