/*
 * Fills the four view fields of CommentsAdapter.ViewCommentHolder by id from the comment card
 * layout: date, avatar, name and text. Each one is required, so a layout missing any of these ids
 * fails while the holder is built. unbind sets all four back to null and releases the views.
 */
package com.zalteno.cafe.ba.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zalteno.cafe.ba.R;

public class CommentsAdapter$ViewCommentHolder$$ViewBinder<T extends CommentsAdapter.ViewCommentHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commentDate, "field 'mCommentDate'");
    target.mCommentDate = finder.castView(view, R.id.commentDate, "field 'mCommentDate'");
    // R.id.commentAvatar is the icon that onBindViewHolder sets from the comment's device code.
    view = finder.findRequiredView(source, R.id.commentAvatar, "field 'mCommentAvatarImageView'");
    target.mCommentAvatarImageView = finder.castView(view, R.id.commentAvatar, "field 'mCommentAvatarImageView'");
    view = finder.findRequiredView(source, R.id.commentName, "field 'mCommentName'");
    target.mCommentName = finder.castView(view, R.id.commentName, "field 'mCommentName'");
    view = finder.findRequiredView(source, R.id.commentText, "field 'mCommentText'");
    target.mCommentText = finder.castView(view, R.id.commentText, "field 'mCommentText'");
  }

  @Override public void unbind(T target) {
    target.mCommentDate = null;
    target.mCommentAvatarImageView = null;
    target.mCommentName = null;
    target.mCommentText = null;
  }
}
