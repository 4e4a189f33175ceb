/*
 * Feeds a RecyclerView that shows one article followed by its comments. Position 0 is a header
 * card with the article's name, category and small image, position 1 is a title row, and each
 * later position is a comment card. getItemViewType, getItemCount and getItemAtPosition all rely
 * on the same two fixed rows. Comments go into the adapter's own list through addAll, while the
 * article is fixed at construction.
 */
package com.zalteno.cafe.ba.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.model.Article;
import com.zalteno.cafe.ba.model.Comment;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ArticleAdapter";

    static final int TYPE_HEADER = 0;
    static final int TYPE_TITLE = 1;
    static final int TYPE_CELL = 2;

    private Context context;
    private List<Comment> comments = new ArrayList<>();
    private Article mArticle;
    // Number of rows (header and title) shown before the comments
    private int FIXED_ROWS = 2;

    /**
     * Comments start empty, so a new adapter shows only the header and title rows.
     */
    public CommentsAdapter(Article article, Context context) {
        this.mArticle = article;
        this.context = context;
    }

    /**
     * Fixed mapping: 0 is the header, 1 is the title, and any other position is a comment. This
     * must agree with FIXED_ROWS.
     */
    public int getItemViewType(int position) {
        int type = TYPE_CELL;
        if (position == 0) {
            type = TYPE_HEADER;
        } else if (position == 1) {
            type = TYPE_TITLE;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header reuses small_card, the title inflates R.layout.title, and comment rows
        // inflate comment_card.
        switch (viewType) {
            case TYPE_HEADER: {
                View headerView = LayoutInflater.from(context).inflate(R.layout.small_card, parent, false);
                return new ViewHeaderHolder(headerView) {
                };
            }
            case TYPE_TITLE: {
                View commentsTitle = LayoutInflater.from(context).inflate(R.layout.title, parent, false);
                return new ViewTitleHolder(commentsTitle) {
                };
            }
            case TYPE_CELL: {
                View commentRow = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.comment_card, parent, false);
                return new ViewCommentHolder(commentRow) {
                };
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding dispatches on the holder class. The title holder matches neither branch, so its
        // layout is shown as inflated.
        if (holder instanceof ViewHeaderHolder) {
            ViewHeaderHolder headerHolder = (ViewHeaderHolder) holder;
            headerHolder.mName.setText(mArticle.getName());
            headerHolder.mCategory.setText(mArticle.getCategoryName());
            Picasso.with(headerHolder.mName.getContext())
                    .load(mArticle.getImageUrlSmall())
                    .placeholder(R.drawable.default_item_logo)
                    .into(headerHolder.mImageView);
        } else if (holder instanceof ViewCommentHolder) {
            ViewCommentHolder commentHolder = (ViewCommentHolder) holder;
            // The comment index is the position minus FIXED_ROWS, so position 4 reads
            // comments.get(2).
            final Comment comment = (Comment) getItemAtPosition(position);
            commentHolder.mCommentDate.setText(comment.getDate());
            commentHolder.mCommentName.setText(comment.getName());
            commentHolder.mCommentText.setText(comment.getText());
            // Device codes 1 to 3 each pick their own icon; 4 and every other value keep
            // ic_cellphone.
            int imageRes = R.drawable.ic_cellphone;
            switch (comment.getDevice()) {
                case 1:
                    imageRes = R.drawable.ic_desktop;
                    break;
                case 2:
                    imageRes = R.drawable.ic_android;
                    break;
                case 3:
                    imageRes = R.drawable.ic_apple;
                    break;
                case 4:
                    imageRes = R.drawable.ic_cellphone;
                    break;
                default:
                    break;
            }
            commentHolder.mCommentAvatarImageView.setImageResource(imageRes);
        }
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus one per comment, so three comments give five rows.
        return comments.size() + FIXED_ROWS;
    }

    /**
     * Positions 0 and 1 map to negative indexes, so get throws and this returns null. The same
     * happens past the end of the list.
     */
    public Object getItemAtPosition(int position) {
        Object object = null;
        try {
            object = comments.get(position - FIXED_ROWS);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * A null list clears the existing comments and adds nothing; a non-null list is appended.
     * Neither path notifies, so the caller must notify the adapter for the rows to update.
     */
    public void addAll(List<Comment> dataList) {
        if (dataList == null) {
            dataList = new ArrayList<>();
            comments.clear();
        }
        comments.addAll(dataList);
    }

    /**
     * Only comments are removed. The header and title rows remain, so the count drops to
     * FIXED_ROWS.
     */
    public void clearAll() {
        comments.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the title row, which has no bound fields and is not changed on bind.
     */
    public static class ViewTitleHolder extends RecyclerView.ViewHolder {

        public ViewTitleHolder(View commentsTitle) {
            super(commentsTitle);
        }
    }

    /**
     * Holds the views of one comment card, which ButterKnife fills in the constructor.
     */
    public static class ViewCommentHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.commentDate)
        TextView mCommentDate;

        @Bind(R.id.commentAvatar)
        ImageView mCommentAvatarImageView;

        @Bind(R.id.commentName)
        TextView mCommentName;

        @Bind(R.id.commentText)
        TextView mCommentText;

        public View cardView;

        public ViewCommentHolder(View cardView) {
            super(cardView);
            ButterKnife.bind(this, cardView);
            this.cardView = cardView;
        }

    }

    /**
     * The header gets no click listener, so unlike the comment holder it keeps no root view
     * reference.
     */
    public static class ViewHeaderHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.articleTitle)
        TextView mName;

        @Bind(R.id.imageView)
        ImageView mImageView;

        @Bind(R.id.categoryName)
        TextView mCategory;

        public ViewHeaderHolder(View headerView) {
            super(headerView);
            ButterKnife.bind(this, headerView);
        }
    }

}
