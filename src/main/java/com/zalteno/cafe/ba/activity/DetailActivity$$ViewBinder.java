/*
 * Binds DetailActivity's annotated fields to views in its layout and wires click handlers to its
 * methods, which is what ButterKnife.bind(this) runs. bind looks up each required view by id and
 * casts it into the matching field. For clickable views it also installs a debouncing listener
 * that calls a method on the target. unbind nulls every field bind set. bind must run after the
 * content view is set, because every lookup is required and none has a fallback.
 */
package com.zalteno.cafe.ba.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalteno.cafe.ba.R;

/**
 * The type bound lets one binder serve DetailActivity and any subclass, since it touches only
 * fields and methods declared there.
 */
public class DetailActivity$$ViewBinder<T extends DetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each lookup names the field, and the method where there is one. It
   * appears in the error ButterKnife raises when an id is missing from the layout or the view has
   * the wrong type, so a renamed id fails at bind time rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.backdrop, "field 'mBackdropImageView'");
    target.mBackdropImageView = finder.castView(view, R.id.backdrop, "field 'mBackdropImageView'");
    view = finder.findRequiredView(source, R.id.article_detail_short_text, "field 'mShortTextView'");
    target.mShortTextView = finder.castView(view, R.id.article_detail_short_text, "field 'mShortTextView'");
    view = finder.findRequiredView(source, R.id.article_detail_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.article_detail_title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.article_detail_date, "field 'mDateTextView'");
    target.mDateTextView = finder.castView(view, R.id.article_detail_date, "field 'mDateTextView'");
    view = finder.findRequiredView(source, R.id.article_detail_source, "field 'mSourceTextView'");
    target.mSourceTextView = finder.castView(view, R.id.article_detail_source, "field 'mSourceTextView'");
    view = finder.findRequiredView(source, R.id.article_detail_source_photo, "field 'mSourcePhotoTextView'");
    target.mSourcePhotoTextView = finder.castView(view, R.id.article_detail_source_photo, "field 'mSourcePhotoTextView'");
    // The local view is kept as a plain View because the listener below goes on it, while the
    // field receives the cast TextView.
    view = finder.findRequiredView(source, R.id.article_detail_video, "field 'mVideoTextView' and method 'openVideo'");
    target.mVideoTextView = finder.castView(view, R.id.article_detail_video, "field 'mVideoTextView'");
    // DebouncingOnClickListener ignores repeat taps that arrive before it re-enables itself on the
    // next main-thread pass, so a quick double tap runs openVideo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.openVideo();
      }
    });
    view = finder.findRequiredView(source, R.id.article_detail_comments, "field 'mCommentsView' and method 'openComments'");
    target.mCommentsView = finder.castView(view, R.id.article_detail_comments, "field 'mCommentsView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.openComments();
      }
    });
    view = finder.findRequiredView(source, R.id.icon_video, "field 'mVideoIcon' and method 'openVideoIcon'");
    target.mVideoIcon = finder.castView(view, R.id.icon_video, "field 'mVideoIcon'");
    // The video icon and the video text both lead to the video, but through different target
    // methods; openVideoIcon adds its own check before playing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.openVideoIcon();
      }
    });
    view = finder.findRequiredView(source, R.id.icon_photo, "field 'mPhotoIcon' and method 'openPhoto'");
    target.mPhotoIcon = finder.castView(view, R.id.icon_photo, "field 'mPhotoIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.openPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    target.collapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    view = finder.findRequiredView(source, R.id.shareFab, "field 'mShareFab' and method 'shareArticle'");
    target.mShareFab = finder.castView(view, R.id.shareFab, "field 'mShareFab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.shareArticle();
      }
    });
    view = finder.findRequiredView(source, R.id.cardContentLayout, "field 'layout'");
    target.layout = finder.castView(view, R.id.cardContentLayout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.article_detail_full_text, "field 'vistaWeb'");
    target.vistaWeb = finder.castView(view, R.id.article_detail_full_text, "field 'vistaWeb'");
  }

  /**
   * Clears the fifteen fields bind set; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mBackdropImageView = null;
    target.mShortTextView = null;
    target.mTitleTextView = null;
    target.mDateTextView = null;
    target.mSourceTextView = null;
    target.mSourcePhotoTextView = null;
    target.mVideoTextView = null;
    target.mCommentsView = null;
    target.mVideoIcon = null;
    target.mPhotoIcon = null;
    target.collapsingToolbar = null;
    target.mShareFab = null;
    target.layout = null;
    target.vistaWeb = null;
  }
}
