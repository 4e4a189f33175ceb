/*
 * Fetches one page of articles for a given position from the HTTP service on the loader's
 * background thread, and returns the parsed list or null when the request fails.
 */
package com.zalteno.cafe.ba.loader;

import android.content.Context;
import android.util.Log;

import com.zalteno.cafe.ba.http.HttpUtil;
import com.zalteno.cafe.ba.model.Article;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ArticleResultsLoader extends CommonTaskLoader {

    private static final String TAG = "ArticleResultsLoader";

    /**
     * Both values are sent as strings, so position 3 and page 2 become the request arguments "3"
     * and "2".
     */
    private int position;
    private int page;

    public ArticleResultsLoader(Context context, int position, int page) {
        super(context);
        this.position = position;
        this.page = page;
    }

    @Override
    public List<Article> loadInBackground() {
        List<Article> list = null;
        try {
            Call<List<Article>> call = HttpUtil.getService().getArticlesList(String.valueOf(position), String.valueOf(page));
            Response<List<Article>> response = call.execute();
            list = response.body();

            // Reached only when the call did not throw.
            Log.d(TAG, "loadInBackground() called with: " + "position: " + position + " - page: " + page);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "IOException occurred in loadInBackground()");
        }
        return list;
    }
}
