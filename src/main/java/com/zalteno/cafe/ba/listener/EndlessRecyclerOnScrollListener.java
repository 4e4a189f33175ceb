/*
 * Drives endless scrolling for a RecyclerView list. Each scroll compares the visible position with
 * the loaded item count and the total set through setTotalEntries. When the list is within 15
 * items of its end, it asks the subclass's onLoadMore for the next page, starting at 2. It then
 * sets a loading flag that holds until the item count grows or reaches the total. If
 * setTotalEntries is never called, the total stays 0 and no page is ever requested.
 */
package com.zalteno.cafe.ba.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.zalteno.cafe.ba.util.RecyclerViewPositionHelper;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private static final String TAG = "EROnScrollListener";

    private boolean mLoading = false;
    private LinearLayoutManager mLinearLayoutManager;
    private int mTotalEntries;
    private int previousItemCount = 0;
    /**
     * Page 1 is taken as already loaded, so the first request asks for page 2.
     */
    private int current_page = 2;
    RecyclerViewPositionHelper mRecyclerViewHelper;

    public void setTotalEntries(int entries){
        mTotalEntries = entries;
    }


    public void refresh(){
        current_page = 2;
        previousItemCount = 0;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mRecyclerViewHelper.getItemCount();
        int firstVisibleItem = mRecyclerViewHelper.findFirstVisibleItemPosition();

        if(mLoading) {
            Log.d(TAG, "onScrolled: Loading ");
            int diffCurrentFromPrevious = totalItemCount - previousItemCount;
            // Loading ends once new items have arrived or every entry has been loaded.
            if(diffCurrentFromPrevious >0 || totalItemCount >= mTotalEntries){
                mLoading=false;
                previousItemCount = totalItemCount;
            }
        }else {
            // Example: 20 items loaded of 50, first visible item 3 and 4 on screen gives 3 + 4 +
            // 15 = 22 >= 20, so page 2 is requested.
            if (totalItemCount < mTotalEntries && firstVisibleItem + visibleItemCount + 15 >= totalItemCount) {
                if (totalItemCount < mTotalEntries) {
                    onLoadMore(current_page++);
                    mLoading = true;
                    previousItemCount = totalItemCount;
                }
            }
        }
    }

    public void fullReset() {
        // Because refresh() zeroes previousItemCount, the next scroll with any items clears this
        // flag without asking for a page.
        mLoading = true;
        refresh();
    }

    public abstract void onLoadMore(int current_page);
}
