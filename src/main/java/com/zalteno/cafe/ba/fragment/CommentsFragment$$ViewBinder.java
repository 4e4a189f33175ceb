/*
 * Wires CommentsFragment's views for ButterKnife. bind looks up each required view in the source
 * by its id, casts it to the field's type and stores it on the target. unbind sets the same five
 * fields back to null. findRequiredView fails with the quoted field description when the layout
 * lacks one of these ids, so the layout and these ids must stay in step.
 */
package com.zalteno.cafe.ba.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalteno.cafe.ba.R;

public class CommentsFragment$$ViewBinder<T extends CommentsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commentsRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.commentsRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_comments, "field 'mEmptyListTextView'");
    target.mEmptyListTextView = finder.castView(view, R.id.empty_comments, "field 'mEmptyListTextView'");
    view = finder.findRequiredView(source, R.id.comments_swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.comments_swipe_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.addCommentFab, "field 'mAddCommentFab' and method 'fabClick'");
    target.mAddCommentFab = finder.castView(view, R.id.addCommentFab, "field 'mAddCommentFab'");
    // The FAB's click goes through DebouncingOnClickListener, which drops a repeat click that
    // arrives right after one was handled, so a fast double tap opens one dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.fabClick();
      }
    });
    view = finder.findRequiredView(source, R.id.fab_coordinator_layout, "field 'mFabCoordinatorLayout'");
    target.mFabCoordinatorLayout = finder.castView(view, R.id.fab_coordinator_layout, "field 'mFabCoordinatorLayout'");
  }

  @Override
  public void unbind(final T target) {
    // Nulling the fields here is what lets the fragment's network callbacks tell that the view is
    // gone and return early.
    target.mRecyclerView = null;
    target.mEmptyListTextView = null;
    target.mSwipeRefreshLayout = null;
    target.mAddCommentFab = null;
    target.mFabCoordinatorLayout = null;
  }
}
