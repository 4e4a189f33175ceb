/*
 * Connects SearchArticleFragment's three view fields to views in its layout and clears them again:
 * bind looks up each id as a required view and casts it into the matching field, and unbind nulls
 * those same fields.
 */
package com.zalteno.cafe.ba.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zalteno.cafe.ba.R;

public class SearchArticleFragment$$ViewBinder<T extends SearchArticleFragment>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so ButterKnife's error for an id missing from source
    // says which binding failed.
    view = finder.findRequiredView(source, R.id.search_article_recycle_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.search_article_recycle_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_articles_image, "field 'mEmptyArticleImage'");
    target.mEmptyArticleImage = finder.castView(view, R.id.empty_articles_image, "field 'mEmptyArticleImage'");
    view = finder.findRequiredView(source, R.id.article_search_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.article_search_progress_bar, "field 'mProgressBar'");
  }

  /**
   * This must null exactly the fields that bind sets, so the fragment holds no view references
   * afterward.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyArticleImage = null;
    target.mProgressBar = null;
  }
}
