/*
 * Fills the three view fields of ArticleRelatedAdapter.ViewHolder by id from the card layout and
 * nulls them in unbind. Title and category are required and fail binding if missing. The image
 * view is looked up as optional, so a layout without it leaves mImageView null.
 */
package com.zalteno.cafe.ba.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zalteno.cafe.ba.R;

public class ArticleRelatedAdapter$ViewHolder$$ViewBinder<T extends ArticleRelatedAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.articleTitle, "field 'mName'");
    target.mName = finder.castView(view, R.id.articleTitle, "field 'mName'");
    view = finder.findOptionalView(source, R.id.imageView, null);
    target.mImageView = finder.castView(view, R.id.imageView, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.categoryName, "field 'mCategory'");
    target.mCategory = finder.castView(view, R.id.categoryName, "field 'mCategory'");
  }

  @Override public void unbind(T target) {
    target.mName = null;
    target.mImageView = null;
    target.mCategory = null;
  }
}
