package com.zalteno.cafe.ba.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.zalteno.cafe.ba.model.Article;

import java.util.List;

/**
 * Loads when started, keeps the result and delivers it again on a later start.
 */
public abstract class CommonTaskLoader extends AsyncTaskLoader<List<Article>> {

    private List<Article> mData;

    public CommonTaskLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        } else {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(List<Article> data) {
        mData = data;
        super.deliverResult(data);
    }
}
