/*
 * Shows a paged list of articles for one pager position, as a grid in landscape or on tablets and
 * as a single column otherwise. onViewCreated reads the position from the arguments, builds the
 * layout manager and adapters, and fetches page 0. An endless scroll listener then asks
 * getArticles for later pages, and its callback appends each batch through notifyDataSetChanged.
 * Pulling down runs onRefresh, which empties the adapter, resets the page count and starts again
 * from page 0. Taps on articles reach the hosting activity through OnArticleSelectedListener.
 */
package com.zalteno.cafe.ba.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.github.florent37.materialviewpager.MaterialViewPagerAnimator;
import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.adapter.ArticleAdapter;
import com.zalteno.cafe.ba.http.HttpUtil;
import com.zalteno.cafe.ba.listener.EndlessRecyclerOnScrollListener;
import com.zalteno.cafe.ba.model.Article;
import com.zalteno.cafe.ba.util.DeviceUtil;
import com.zalteno.cafe.ba.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecyclerViewFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private final static String TAG = "RecyclerViewFragment";

    /**
     * MAX_RESULT is the total number of entries given to the endless listener.
     */
    private static int MAX_RESULT = 500;
    private static int MAX_RESULT_PER_PAGE = 10;

    private RecyclerViewMaterialAdapter mAdapter;
    private ArticleAdapter mArticleAdapter;
    EndlessRecyclerOnScrollListener mEndlessListener;
    /**
     * True while a landscape view has not yet had its first onLoadMore. That call runs refresh()
     * instead of loading a page and clears the flag.
     */
    private boolean firstLandscape = true;
    /**
     * Read from "position_key" and sent as the first parameter of every article request; it stays
     * 0 when the argument is missing.
     */
    private int position;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public static RecyclerViewFragment newInstance(Bundle bundle) {
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment adds items to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        if (getArguments() != null && getArguments().containsKey("position_key")) {
                position = getArguments().getInt("position_key");
        }

        Log.d(TAG, "onViewCreated: position  " + position);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // grid columns
        int gridColumns = getActivity().getResources().getInteger(R.integer.grid_columns);

        // grid layout in landscape or on tablets, linear layout otherwise
        RecyclerView.LayoutManager layoutManager;

        if (DeviceUtil.isLandscape(getContext()) || DeviceUtil.isTablet(getContext()))
        {
            layoutManager = new GridLayoutManager(getActivity(), gridColumns);
        }
        else
        {
            layoutManager = new LinearLayoutManager(getActivity());
        }

        // on rotation refresh data for landscape
        firstLandscape = DeviceUtil.isLandscape(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);


        // The hosting activity must implement OnArticleSelectedListener, or this cast throws
        // ClassCastException. The adapter starts with an empty list that later responses fill.
        mArticleAdapter = new ArticleAdapter((OnArticleSelectedListener) this.getActivity(),new ArrayList<Article>(), getActivity(), gridColumns);
        mAdapter = new RecyclerViewMaterialAdapter(mArticleAdapter, gridColumns);
        mRecyclerView.setAdapter(mAdapter);

        // pull to refresh listener
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);

        // endless listener
        mEndlessListener = new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(int current_page) {

                // refresh on rotation
                if (firstLandscape)
                {
                    Log.d(TAG, "onLoadMore() reset landscape ");
                    // The flag is cleared before refresh(), so every later load-more call pages
                    // normally.
                    firstLandscape = false;
                    refresh();
                }
                else
                {
                    Log.d(TAG, "onLoadMore() called with: current_page = [" + current_page + "]");
                    // Asks for the page number the listener reports; the response is appended to
                    // what is already shown.
                    getArticles(current_page);
                }
            }
        };

        mEndlessListener.setTotalEntries(MAX_RESULT);

        // Page 0 is requested before the scroll listener is attached, so that first load does not
        // depend on scrolling.
        getArticles(0);
        mRecyclerView.addOnScrollListener(mEndlessListener);
        // Unlike the comments list, no scroll listener is passed along here.
        MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, null);
        MaterialViewPagerHelper.getAnimator(getContext());
        // A static flag, so this turns off the animator's logging for every pager in the process.
        MaterialViewPagerAnimator.ENABLE_LOG = false;
    }

    private void getArticles(int current_page) {
        showProgress();
        // The position and the page are both sent as strings, and the page is sent as its number,
        // not as an offset: the third page is "2".
        final Call<List<Article>> articlesCall = HttpUtil.getService().getArticlesList(String.valueOf(position), String.valueOf( current_page));

        articlesCall.enqueue(new Callback<List<Article>>() {
            @Override
            public void onResponse(Call<List<Article>> call, Response<List<Article>> response) {
                // The body can be null on a non-2xx response; it is passed on to addAll as it is.
                notifyDataSetChanged(response.body());
                hideProgress();
            }

            @Override
            public void onFailure(Call<List<Article>> call, Throwable t) {
                t.printStackTrace();
                LogUtils.LOGD(TAG, "Error during retrieving articles " + t);
                hideProgress();
            }
        });
    }

    private void showProgress() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    private void hideProgress() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    // check article list and add to the adapter
    private void notifyDataSetChanged(List<Article> data) {
        // Appends to the current rows instead of replacing them, then notifies both the inner
        // adapter and the material wrapper.
        mArticleAdapter.addAll(data);
        mArticleAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh: ");
        // The old rows are cleared and the listener's page count is reset before page 0 is
        // fetched, so the new first page is not added after stale rows.
        mArticleAdapter.clearAll();
        mEndlessListener.fullReset();
        getArticles(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * The hosting activity implements this to receive the tapped article, its view and a position
     * value.
     */
    public interface OnArticleSelectedListener {
        public void onItemSelected(Article article, View view, int position);
    }

}
