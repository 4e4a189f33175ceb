/*
 * Positions below the placeholder count map to an empty HeaderSpace cell, which is zero high when
 * no animator is registered for its context; any later position is shifted down by that count
 * before it reaches the wrapped adapter, whose onChanged is relayed.
 */
package com.github.florent37.materialviewpager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.florent37.materialviewpager.MaterialViewPagerAnimator;
import com.github.florent37.materialviewpager.MaterialViewPagerHelper;

/**
 * Replacement for the MaterialViewPager library's list adapter: placeholderCount empty cells of
 * the header's height come before the wrapped adapter's items, which get their own positions and
 * view types.
 */
public class RecyclerViewMaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PLACEHOLDER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter mAdapter;
    private final int mPlaceholderCount;

    public RecyclerViewMaterialAdapter(RecyclerView.Adapter adapter, int placeholderCount) {
        mAdapter = adapter;
        mPlaceholderCount = placeholderCount;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position < mPlaceholderCount ? TYPE_PLACEHOLDER : mAdapter.getItemViewType(position - mPlaceholderCount);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PLACEHOLDER) {
            return new RecyclerView.ViewHolder(new HeaderSpace(parent.getContext())) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= mPlaceholderCount) {
            mAdapter.onBindViewHolder(holder, position - mPlaceholderCount);
        }
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + mPlaceholderCount;
    }

    public void mvp_notifyDataSetChanged() {
        notifyDataSetChanged();
    }

    /**
     * An empty cell as high as the header of the screen's MaterialViewPager.
     */
    private static class HeaderSpace extends View {

        HeaderSpace(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            MaterialViewPagerAnimator animator = MaterialViewPagerHelper.getAnimator(getContext());
            int height = animator == null ? 0 : animator.getHeaderHeight();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }
}
