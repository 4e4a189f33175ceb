/*
 * Loads the articles related to one article id from the HTTP service on the loader's background
 * thread, and returns null instead of throwing when the request fails.
 */
package com.zalteno.cafe.ba.loader;

import android.content.Context;
import android.util.Log;

import com.zalteno.cafe.ba.http.HttpUtil;
import com.zalteno.cafe.ba.model.Article;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ArticleRelatedResultsLoader extends CommonTaskLoader{

    private static final String TAG = "ArtRelResultsLoader";
    private String articleId;

    public ArticleRelatedResultsLoader(Context context, String articleId) {
        super(context);
        this.articleId = articleId;
    }

    @Override
    public List<Article> loadInBackground() {

        Log.d(TAG, "loadInBackground() called with: " + "articleId: " + articleId);

        List<Article> list = null;
        try {
            // execute() runs the request synchronously on the loader thread, and body() is null
            // for a non-2xx reply, so the caller gets null in that case as well.
            Call<List<Article>> call = HttpUtil.getService().getArticlesRelatedList(articleId);
            Response<List<Article>> response = call.execute();
            list = response.body();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "IOException occurred in loadInBackground()");
        }

        return list;
    }
}
