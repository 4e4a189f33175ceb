/*
 * Shows article search results in a RecyclerView fed by a loader. onCreateView inflates the layout
 * and binds the three views. onViewCreated picks a grid or list layout and attaches an empty
 * adapter. doSearch clears that adapter and restarts the loader with the query bundle, and
 * onLoadFinished appends the delivered list, toggles the empty-state image and hides the progress
 * bar. doSearch and onLoadFinished both use the adapter, so they depend on onViewCreated having
 * run first.
 */
package com.zalteno.cafe.ba.fragment;

import android.app.SearchManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.adapter.ArticleSearchAdapter;
import com.zalteno.cafe.ba.loader.ArticleSearchResultsLoader;
import com.zalteno.cafe.ba.model.Article;
import com.zalteno.cafe.ba.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchArticleFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Article>> {

    private static final String TAG = "SearchArticleFragment";
    /**
     * initLoader and doSearch share this id, so each new search replaces the loader of the
     * previous one.
     */
    private static final int SEARCH_ARTICLES_LOADER = 2;

    @Bind(R.id.search_article_recycle_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_articles_image)
    ImageView mEmptyArticleImage;
    @Bind(R.id.article_search_progress_bar)
    ProgressBar mProgressBar;

    private ArticleSearchAdapter mArticleAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_search_articles, container, false);
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int columnCount =
            getActivity().getResources().getInteger(R.integer.grid_columns);

        RecyclerView.LayoutManager layoutManager = null;


        // Landscape or tablet gets a grid whose column count comes from a resource. The same count
        // is passed to the adapter so its item layout matches the grid.
        if (DeviceUtil.isLandscape(getContext()) || DeviceUtil.isTablet(getContext())) {
            layoutManager = new GridLayoutManager(getActivity(), columnCount);
        } else {
            /*Phone- portrait mode*/
            layoutManager = new LinearLayoutManager(getActivity());
        }

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);

        // The host activity is cast to the listener type, so it must implement
        // OnArticleSelectedListener or this throws ClassCastException.
        mArticleAdapter = new ArticleSearchAdapter((RecyclerViewFragment.OnArticleSelectedListener)
            getActivity(), new ArrayList<Article>(), getActivity(), columnCount);
        mRecyclerView.setAdapter(mArticleAdapter);


    }


    @Override
    public void onLoaderReset(Loader<List<Article>> loader) {
        Log.d(TAG, "onLoaderReset: " + loader.getId());
    }

    @Override
    public Loader<List<Article>> onCreateLoader(int id, Bundle args) {

        Log.d(TAG, "onCreateLoader() called with: id = [" + id + "], args = [" + args + "]");
        // With null args, as initLoader passes, the query stays empty. If args lack the
        // SearchManager.QUERY key, getString returns null and that null reaches the loader.
        String query = "";
        if (args != null) {
            query = args.getString(SearchManager.QUERY);
        }
        return new ArticleSearchResultsLoader(getContext(), query);
    }

    @Override
    public void onLoadFinished(Loader<List<Article>> loader, List<Article> data) {
        Log.d(TAG, "onLoadFinished: ");
        // Results are appended, not swapped in. doSearch has already cleared the adapter, so it
        // ends up holding only the current search. A null or empty list leaves the adapter
        // untouched and shows the empty image.
        if (data != null && !data.isEmpty()) {
            mArticleAdapter.addAll(data);
            mArticleAdapter.notifyDataSetChanged();


            mEmptyArticleImage.setVisibility(View.INVISIBLE);
        } else {
            mEmptyArticleImage.setVisibility(View.VISIBLE);
        }
        // The progress bar is hidden in both branches, so a search with no results does not keep
        // spinning.
        mProgressBar.setVisibility(View.GONE);
    }

    private void initLoader() {
        // Passing null args makes onCreateLoader use the empty-string query.
        getActivity().getSupportLoaderManager().initLoader(SEARCH_ARTICLES_LOADER, null, this);
    }


    public void doSearch(Bundle data) {
        //reset results
        mArticleAdapter.clearAll();
        // The empty image stays visible during loading until onLoadFinished gets a non-empty list
        // and hides it.
        mEmptyArticleImage.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        // restartLoader drops any existing loader with this id and calls onCreateLoader again with
        // data, so the new query is used. initLoader would reuse the old loader.
        getActivity().getSupportLoaderManager().restartLoader(SEARCH_ARTICLES_LOADER, data, this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbind the views.
        ButterKnife.unbind(this);
    }
}
