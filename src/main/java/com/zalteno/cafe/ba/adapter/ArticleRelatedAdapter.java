/*
 * Lists related articles as small cards, each with a title, a category and the small image, and
 * reports a tapped card to the listener given at construction. The adapter holds the very list
 * passed to its constructor, so clearAll and addAll modify that same list, and both redraw the
 * RecyclerView.
 */
package com.zalteno.cafe.ba.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.fragment.RecyclerViewFragment;
import com.zalteno.cafe.ba.model.Article;

import java.util.ArrayList;
import java.util.List;

public class ArticleRelatedAdapter extends RecyclerView.Adapter<ArticleRelatedAdapter.ViewHolder> {

    private static final String TAG = ArticleRelatedAdapter.class.getSimpleName();

    private List<Article> articles = new ArrayList<>();
    /**
     * Each adapter calls the listener it was constructed with.
     */
    private RecyclerViewFragment.OnArticleSelectedListener listener;

    public ArticleRelatedAdapter(RecyclerViewFragment.OnArticleSelectedListener listener, List<Article> dataSet) {
        articles = dataSet;
        this.listener = listener;
    }

    public void clearAll() {
        articles.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row inflates small_card.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.small_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Article article = articles.get(position);
        // The name is set as plain text, unlike ArticleAdapter, which parses it as HTML.
        holder.mName.setText(article.getName());

        holder.mCategory.setText(article.getCategoryName());

        String imageUrl;
        // Only the small image URL is used, matching the small_card layout.
        imageUrl = article.getImageUrlSmall();

        // Picasso rejects an empty path; a null one shows the placeholder.
        Picasso.with(holder.mName.getContext())
                .load(TextUtils.isEmpty(imageUrl) ? null : imageUrl)
                .placeholder(R.drawable.default_item_logo)
                .into(holder.mImageView);

        // Rebinding replaces the previous click listener, and the position passed is the one this
        // bind received.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(article, holder.mImageView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * An out-of-range position prints the stack trace and returns null instead of throwing.
     */
    public Object getItemAtPosition(int position) {
        Object object = null;
        try {
            object = articles.get(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * A null list adds nothing but still triggers a full redraw.
     */
    public void addAll(List<Article> dataList) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        articles.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * ButterKnife binds the card views in the constructor; mImageView is optional in the binding
     * and may be null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.articleTitle)
        TextView mName;

        @Nullable
        @Bind(R.id.imageView)
        ImageView mImageView;

        @Bind(R.id.categoryName)
        TextView mCategory;

        public View cardView;

        public ViewHolder(View cardView) {
            super(cardView);
            ButterKnife.bind(this, cardView);
            this.cardView = cardView;
        }
    }
}
