/*
 * Feeds a RecyclerView of article cards and picks big_card or small_card for each row from its
 * position and the bigCards preference. getItemViewType decides the type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills the title, category and image, then
 * wires a click on the card root to the listener. The adapter keeps the very list passed to its
 * constructor, so clearAll and addAll change that same list object.
 */
package com.zalteno.cafe.ba.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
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
import com.zalteno.cafe.ba.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {

    private static final String TAG = ArticleAdapter.class.getSimpleName();

    static final int TYPE_HEADER = 0;
    static final int TYPE_CELL = 1;

    /**
     * Number of leading positions shown as big headers; with columns = 3, positions 0 to 2 get
     * TYPE_HEADER.
     */
    private int columns;
    private List<Article> articles = new ArrayList<>();
    /**
     * Each adapter calls the listener it was constructed with.
     */
    private RecyclerViewFragment.OnArticleSelectedListener listener;
    private Context context;

    public ArticleAdapter(RecyclerViewFragment.OnArticleSelectedListener listener, List<Article> dataSet, Context context, int columns) {
        articles = dataSet;
        this.listener = listener;
        this.context = context;
        this.columns = columns;
    }

    /**
     * With columns = 2, positions 0 and 1 are headers and positions 2 onward are cells. While the
     * bigCards preference is on, every position is a header, so a recycled small cell is never
     * bound as a big one.
     */
    public int getItemViewType(int position) {
        return position < this.columns || PreferencesUtil.getPrefs(context, "bigCards", false) ? TYPE_HEADER : TYPE_CELL;
    }

    /**
     * Empties the shared list and redraws, so the RecyclerView shows no rows afterwards.
     */
    public void clearAll() {
        articles.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // A header always inflates big_card. A cell inflates small_card unless bigCards is on, in
        // which case it is big as well.
        switch (viewType) {
            case TYPE_HEADER: {
                view = LayoutInflater.from(context).inflate(R.layout.big_card, parent, false);
                return new ViewHolder(view){};
            }
            case TYPE_CELL: {
                boolean showBigCards = PreferencesUtil.getPrefs(context, "bigCards", false);
                view = LayoutInflater.from(parent.getContext())
                        .inflate(!showBigCards ? R.layout.small_card : R.layout.big_card, parent, false);
                return new ViewHolder(view){};
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Article article = articles.get(position);
        // The name goes through Html.fromHtml, so markup and entities in it are shown as formatted
        // text rather than raw tags.
        holder.mName.setText(Html.fromHtml(article.getName()));

        holder.mCategory.setText(article.getCategoryName());

        // The image follows the same rule as the layout: a header, or any card while bigCards is
        // on, uses the full image, and a small cell uses the small one. With columns = 2 and
        // bigCards off, position 3 loads getImageUrlSmall.
        int type = getItemViewType(position);
        String imageUrl;
        boolean showBigCard = PreferencesUtil.getPrefs(context, "bigCards", false);
        boolean headerType = (type == TYPE_HEADER || showBigCard);
        if(headerType) {
            imageUrl = article.getImageUrl();
        } else {
            imageUrl = article.getImageUrlSmall();
        }
        // An empty or null URL is logged, and the default logo is set directly without going
        // through Picasso.
        if(TextUtils.isEmpty(imageUrl)) {
            Log.d(TAG, "onBindViewHolder() called with: headerType = [" + headerType + "], position = [" + position + "]imageUrl = [" + imageUrl + "]");
            Log.d(TAG, "onBindViewHolder: empty URL for artcile  " + article.getName());
            holder.mImageView.setImageResource(R.drawable.default_item_logo);
        } else {
            Picasso.with(holder.mName.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.default_item_logo)
                    .into(holder.mImageView);
        }
        // Each bind replaces the listener left by the holder's previous article, and the position
        // passed is the one this bind received.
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
     * A null list adds nothing. Nothing is notified here, so the caller must notify the adapter
     * for new rows to appear.
     */
    public void addAll(List<Article> dataList) {
        if(dataList == null){
            dataList = new ArrayList<>();
        }
        articles.addAll(dataList);
    }

    /**
     * ButterKnife fills the bound fields in the constructor, and mImageView may stay null if the
     * layout lacks R.id.imageView.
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
