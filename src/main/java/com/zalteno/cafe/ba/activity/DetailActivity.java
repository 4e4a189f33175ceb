/*
 * Shows one article. The title and date from the article in the launching intent appear at once; a
 * fetch by id then replaces mArticle with the full article, whose HTML body goes into a WebView
 * with social embed scripts. With a shared element enter transition on Lollipop or later, only the
 * thumbnail loads until the transition ends; otherwise the full image and the fetch start at once.
 * Click handlers, sharing, saved state and the related-articles loader all read mArticle. The
 * loader appends a tappable card per related article, and the photo icon fetches photo URLs for a
 * gallery viewer.
 */
package com.zalteno.cafe.ba.activity;

import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.transition.Transition;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.fragment.RecyclerViewFragment;
import com.zalteno.cafe.ba.gallery.activities.FullScreenImageGalleryActivity;
import com.zalteno.cafe.ba.gallery.activities.ImageGalleryActivity;
import com.zalteno.cafe.ba.gallery.enums.PaletteColorType;
import com.zalteno.cafe.ba.http.HttpUtil;
import com.zalteno.cafe.ba.loader.ArticleRelatedResultsLoader;
import com.zalteno.cafe.ba.model.Article;
import com.zalteno.cafe.ba.model.ArticlePhoto;
import com.zalteno.cafe.ba.util.AnimationUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the loader callbacks for related articles, the fragment's article-selected listener
 * (reused by the related cards), and Html.ImageGetter for images that load later.
 */
public class DetailActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<List<Article>>, RecyclerViewFragment.OnArticleSelectedListener, Html.ImageGetter {
    private static final String TAG = "DetailActivity";

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.backdrop)
    ImageView mBackdropImageView;

    @Bind(R.id.article_detail_short_text)
    TextView mShortTextView;

    @Bind(R.id.article_detail_full_text)
    WebView vistaWeb;
    @Bind(R.id.cardContentLayout)
    LinearLayout layout;

    @Bind(R.id.article_detail_title)
    TextView mTitleTextView;

    @Bind(R.id.article_detail_date)
    TextView mDateTextView;

    @Bind(R.id.article_detail_source)
    TextView mSourceTextView;

    @Bind(R.id.article_detail_source_photo)
    TextView mSourcePhotoTextView;

    @Bind(R.id.article_detail_video)
    TextView mVideoTextView;

    @Bind(R.id.article_detail_comments)
    TextView mCommentsView;

    @Bind(R.id.icon_video)
    ImageView mVideoIcon;

    @Bind(R.id.icon_photo)
    ImageView mPhotoIcon;

    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;

    @Bind(R.id.shareFab)
    FloatingActionButton mShareFab;

    /**
     * Starts as the intent's or the saved article and is replaced whole by retrieveFullArticle; if
     * it is null, onCreate throws at fillBaseData.
     */
    private Article mArticle;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Binding must follow setContentView, because every lookup in the generated binder is
        // required.
        ButterKnife.bind(this);

        // Shared element transitions pair views by name, so the backdrop takes the fixed name
        // article_image_key to receive the image animated in from the launching screen.
        ViewCompat.setTransitionName(mBackdropImageView, "article_image_key");

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // On recreation the article saved in onSaveInstanceState is used as it is. A fetched
        // article goes straight to initView; one still without its full text is fetched again.
        if (savedInstanceState != null) {
            mArticle = savedInstanceState.getParcelable("article_detail_key");
            fillBaseData();
            // No enter transition runs on recreation, so the full image loads directly instead of
            // the thumbnail.
            reloadFullImage();
            if (mArticle.getFullText() == null) {
                retrieveFullArticle();
            } else {
                initView();
            }
        } else {
            mArticle = getIntent().getParcelableExtra("article_detail_key");

            // This extra is set only by onItemSelected. When it is absent it defaults to false,
            // meaning the screen may have been opened with a shared element transition.
            final boolean fromRelatedList = getIntent().getBooleanExtra("fromRelatedList", false);

            fillBaseData();

            // The SDK check must come before addTransitionListener, which uses the Lollipop window
            // transition API; short-circuiting skips that call on older devices. Example: opened
            // from a related card, fromRelatedList is true, so no listener is added and both loads
            // start now. Opened from the list on Lollipop with a transition present, the listener
            // is added and the full image and fetch wait for onTransitionEnd.
            if (fromRelatedList || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !addTransitionListener()) {
                retrieveFullArticle();
                reloadFullImage();
            } else {
                // Load image thumbnail at first
                reloadThumbnailImage();
            }
        }

        // The collapsing toolbar shows the category name; the article title goes in its own
        // TextView.
        setupActionBar(mArticle.getCategoryName());

        // Runs after mArticle is set, because the loader bundle carries its article id.
        initLoader();
    }

    // Load full image at full scale
    private void reloadFullImage() {
        // workaround for an empty image url
        Picasso.with(this)
                .load(TextUtils.isEmpty(mArticle.getImageUrl()) ? "http://dummy.com" : mArticle.getImageUrl())
                .noFade()
                .noPlaceholder()
                .into(mBackdropImageView);
    }

    // Load image thumbnail at first
    private void reloadThumbnailImage() {
        // workaround for an empty image url
        Picasso.with(this)
                .load(TextUtils.isEmpty(mArticle.getImageUrlSmall()) ? "http://dummy.com" : mArticle.getImageUrlSmall())
                .noFade()
                .placeholder(R.drawable.default_item_logo)
                .into(mBackdropImageView);
    }

    /**
     * Fills only the fields a list-level article already has, so the header shows before the full
     * fetch; initView later overwrites the title with HTML-decoded text.
     */
    private void fillBaseData() {
        mTitleTextView.setText(mArticle.getName());
        mDateTextView.setText(mArticle.getDate());
    }


    /**
     * Asynchronous fetch by id. Retrofit runs these callbacks on the main thread, so touching
     * views here is fine. A response replaces mArticle entirely, so later saves, shares and clicks
     * use the fetched copy. On failure or an error status the partial article stays and only an
     * error text is shown.
     */
    private void retrieveFullArticle() {
        Call<Article> articleCall = HttpUtil.getService().getArticle(mArticle.getArticleId());
        articleCall.enqueue(new retrofit2.Callback<Article>() {
            @Override
            public void onResponse(Call<Article> call, Response<Article> response) {
                // A missing body, as with an error status, is turned into a failure carrying the
                // status. For example, a 404 becomes IOException "HTTP 404", so both paths end in
                // the same error text.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                mArticle = response.body();
                // initView must run after the replacement, since it reads fields such as the full
                // text, which onCreate treats as possibly absent from a partial article.
                initView();
                Log.d(TAG, "onResponse: " + mArticle);
            }

            @Override
            public void onFailure(Call<Article> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t);
                // The short text slot holds the error message because initView, which would fill
                // it, did not run.
                mShortTextView.setText(R.string.article_detail_error_on_load);
            }
        });
    }

    /**
     * Renders the fetched article: the HTML-decoded title and short text, the comment count, the
     * full body in the WebView, and the icons and source lines chosen from the article's fields.
     */
    private void initView() {
        mTitleTextView.setText(Html.fromHtml(mArticle.getName()));
        mShortTextView.setText(Html.fromHtml(mArticle.getShortText()));
        mCommentsView.setText(String.valueOf(mArticle.getComments()));

        // The body HTML is followed by the Instagram and Twitter embed scripts. An inline loader
        // then adds the Facebook SDK script once, guarded by the element id facebook-jssdk, so
        // embedded posts in the body can render.
        String scripts = mArticle.getFullText() + "<script src=\"https://platform.instagram.com/en_US/embeds.js\"></script>" +
                "<script src=\"https://platform.twitter.com/widgets.js\"></script>" +
                "<script>" +
                "(function(d, s, id) {\n" +
                "\u2002\u2002var js, fjs = d.getElementsByTagName(s)[0];\n" +
                "\u2002\u2002if (d.getElementById(id)) return;\n" +
                "\u2002\u2002js = d.createElement(s); js.id = id;\n" +
                "\u2002\u2002js.src = \"https://connect.facebook.net/en_GB/sdk.js#xfbml=1&version=v2.5\";\n" +
                "\u2002\u2002fjs.parentNode.insertBefore(js, fjs);\n" +
                "}(document, 'script', 'facebook-jssdk'));" +
                "</script>";
        WebSettings webSettings = vistaWeb.getSettings();
        // JavaScript must be on or the appended embed scripts do nothing; the single-column layout
        // fits the body to the view's width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        // A transparent background lets the enclosing card's color show behind the text.
        vistaWeb.setBackgroundColor(Color.TRANSPARENT);

        // With a null base URL the page loads under about:blank, so relative links in the body do
        // not resolve against any site; the appended scripts use absolute URLs.
        vistaWeb.loadDataWithBaseURL(null, scripts, "text/html", "UTF-8", "");

        // getVideo, and below it getSourceArticle and getSourcePhoto, must be non-null, since
        // isEmpty is called on them directly. The video text shows whenever there is a video. The
        // video icon shows only when the article has no images, and openVideoIcon acts only in
        // that case. Example: a video with hasImages true gives the video text and the photo icon;
        // a video with hasImages false gives the video text and the video icon.
        if (!mArticle.getVideo().isEmpty()) {
            mVideoTextView.setVisibility(View.VISIBLE);
            if (!Boolean.valueOf(mArticle.getHasImages())) {
                mVideoIcon.setVisibility(View.VISIBLE);
            }
        }


        if (Boolean.valueOf(mArticle.getHasImages())) {
            mPhotoIcon.setVisibility(View.VISIBLE);
        }


        if (!mArticle.getSourceArticle().isEmpty()) {
            // The label string is joined to the value with nothing between them; when the value is
            // empty the view keeps the text from its layout.
            mSourceTextView.setText(getString(R.string.article_detail_source) + mArticle.getSourceArticle());
        }

        if (!mArticle.getSourcePhoto().isEmpty()) {
            mSourcePhotoTextView.setText(getString(R.string.article_detail_photo) + mArticle.getSourcePhoto());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current mArticle, partial or fetched; onCreate then checks its full text to
        // decide whether to fetch again.
        outState.putParcelable("article_detail_key", mArticle);
    }

    private void setupActionBar(String title) {
        setSupportActionBar(mToolbar);
        collapsingToolbar.setTitle(title);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this order is
        // required; the up arrow enabled here arrives in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up arrow takes the same path as the back key, so it also gets the fab
            // animation and the return transition.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    @Override
    public void onBackPressed() {
        // The fab scale-down starts, but finishing is not delayed for it.
        // supportFinishAfterTransition plays the shared element return transition before closing,
        // while older platforms simply finish.
        AnimationUtil.scaleDownViews(mShareFab).start();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportFinishAfterTransition();
        } else {
            finish();
        }
    }


    /**
     * The chooser's title is the shared text itself, and the chooser is started from the given
     * context.
     */
    public void createShare(Context context, String shareTx) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareTx);
        context.startActivity(Intent.createChooser(shareIntent, shareTx));
    }

    @OnClick(R.id.shareFab)
    public void shareArticle() {
        // The shared text is the name, a spaced hyphen and the share URL; for example, name Match
        // and URL U give "Match - U".
        createShare(this, mArticle.getName() + " - " + mArticle.getShareUrl());
    }


    @OnClick(R.id.icon_photo)
    public void openPhoto() {
        showGallery();
    }

    @OnClick(R.id.article_detail_video)
    public void openVideo() {
        watchYoutubeVideo(this, mArticle.getVideo());
    }

    @OnClick(R.id.icon_video)
    public void openVideoIcon() {
        // Plays only when the article has no images, matching initView, which shows this icon only
        // in that case.
        if (!Boolean.valueOf(mArticle.getHasImages())) {
            watchYoutubeVideo(this, mArticle.getVideo());
        }
    }

    @OnClick(R.id.article_detail_comments)
    public void openComments() {
        Intent openCommentsIntent = new Intent(this, CommentsActivity.class);
        // The comments screen gets the whole current article under the same key this activity
        // reads.
        openCommentsIntent.putExtra("article_detail_key", mArticle);
        startActivity(openCommentsIntent);
    }

    /**
     * Tries the vnd.youtube: URI first, which the YouTube app handles. If no activity takes it,
     * ActivityNotFoundException leads to a view intent for the YouTube web watch page with the
     * same id.
     */
    public static void watchYoutubeVideo(Context context, String id) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
            context.startActivity(intent);
        }
    }

    public void showGallery() {

        // The photo fetch runs only when the article flags images; otherwise a toast says there
        // are none.
        if (Boolean.valueOf(mArticle.getHasImages())) {
            imageGallery(mArticle.getArticleId());
        } else {
            Toast.makeText(this, "No gallery images for this article", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * Related articles stuff
     * */

    @Override
    public void onLoaderReset(Loader<List<Article>> loader) {
        Log.d(TAG, "onLoaderReset: " + loader.getId());
    }

    @Override
    public Loader<List<Article>> onCreateLoader(int id, Bundle args) {
        Log.d(TAG, "onCreateLoader() called with: " + "id = [" + id + "], args = [" + args + "]");
        // Without args the loader gets an empty id; initLoader here always passes a bundle.
        String articleId = "";
        if (args != null) {
            articleId = args.getString("article_id_key");
        }
        return new ArticleRelatedResultsLoader(this, articleId);
    }

    @Override
    public void onLoadFinished(Loader<List<Article>> loader, List<Article> data) {
        Log.d(TAG, "onLoadFinished: ");
        // A null or empty result adds no cards, so the related section gets no children.
        if (data != null && !data.isEmpty()) {
            createRelatedArticleViews(data);
        }
    }

    private void initLoader() {
        Bundle bundle = getArticleRelatedBundle();
        // initLoader with the fixed id 1 reuses an existing loader across configuration changes.
        // Related articles are therefore not fetched again, and the loader's last result is
        // delivered to the new activity's onLoadFinished.
        getSupportLoaderManager().initLoader(1, bundle, this);
    }

    @NonNull
    private Bundle getArticleRelatedBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("article_id_key", mArticle.getArticleId());
        return bundle;
    }

    @Override
    public void onItemSelected(Article article, View imageView, int position) {
        Intent openDetailIntent = new Intent(this, DetailActivity.class);
        openDetailIntent.putExtra("article_detail_key", article);
        // Here we use a flag to skip the shared element transition and load the full image at once
        openDetailIntent.putExtra("fromRelatedList", true);
        // Here we ensure that detail activity view is reloaded
        openDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // No options bundle is passed, so no shared element transition runs, which fits the
        // fromRelatedList flag set above.
        ActivityCompat.startActivity(this, openDetailIntent, null);
    }

    /**
     * Inflates one small card per non-null article and appends it after the card content layout's
     * existing children; tapping a card opens its article.
     */
    public void createRelatedArticleViews(final List<Article> articles) {
        final LayoutInflater inflater = LayoutInflater.from(this);
        // runOnUiThread runs the block at once when already on the main thread and otherwise posts
        // it there, so the views are always touched on the main thread.
        runOnUiThread(new Runnable() {
            public void run() {

                for (final Article article : articles) {
                    if (article != null) {
                        // Inflating with the parent but with attachToRoot false gives the card the
                        // parent's layout params; addView attaches it below.
                        View child = inflater.inflate(R.layout.small_card_related_article, layout, false);
                        RelativeLayout relativeLayout = ButterKnife.findById(child, R.id.article_detail_related_container);
                        TextView mName = ButterKnife.findById(child, R.id.articleTitle);
                        TextView mCategoryName = ButterKnife.findById(child, R.id.categoryName);
                        final ImageView mImageView = ButterKnife.findById(child, R.id.imageView);
                        mName.setText(Html.fromHtml(article.getName()));
                        mCategoryName.setText(article.getCategoryName());

                        // An empty small-image URL is swapped for the same fixed URL the header
                        // images use, since Picasso rejects an empty path; the placeholder still
                        // shows.
                        Picasso.with(DetailActivity.this)
                                .load(TextUtils.isEmpty(article.getImageUrlSmall()) ? "http://dummy.com" : article.getImageUrlSmall())
                                .placeholder(R.drawable.default_item_logo)
                                .into(mImageView);
                        relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Position 0 is passed for every card.
                                onItemSelected(article, mImageView, 0);
                            }
                        });

                        layout.addView(child);
                    }
                }
            }
        });

    }

    /**
     * Fetches the article's photo list, collects each photo's image URL in order, and opens a
     * viewer for them; a failed call or a missing body shows a toast instead.
     */
    private void imageGallery(String articleId) {
        Call<List<ArticlePhoto>> articlePhotosCall = HttpUtil.getService().getArticlePhotos(articleId);
        articlePhotosCall.enqueue(new retrofit2.Callback<List<ArticlePhoto>>() {
            @Override
            public void onResponse(Call<List<ArticlePhoto>> call, Response<List<ArticlePhoto>> response) {
                ArrayList<String> imageList = new ArrayList<>();
                List<ArticlePhoto> articlePhotos = response.body();
                // A missing body is routed to onFailure, as in retrieveFullArticle, which gives
                // the generic toast.
                if (articlePhotos == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                for (ArticlePhoto photo  :articlePhotos){
                    imageList.add(photo.getImage());
                }

                // Example: one photo opens it full screen at index 0; three photos, or an empty
                // list, open ImageGalleryActivity with every URL.
                if (imageList.size() == 1) {
                    final Intent intent = new Intent(DetailActivity.this, FullScreenImageGalleryActivity.class);
                    intent.putStringArrayListExtra("images", imageList);
                    intent.putExtra("palette_color_type", PaletteColorType.VIBRANT);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                } else {
                    final Intent intent = new Intent(DetailActivity.this, ImageGalleryActivity.class);
                    intent.putStringArrayListExtra("images", imageList);
                    intent.putExtra("palette_color_type", PaletteColorType.VIBRANT);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<List<ArticlePhoto>> call, Throwable t) {
                Toast.makeText(DetailActivity.this, "Something wrong during loading images", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setFloatingActionButtonVisible(boolean visible) {
        // The fab's parent must be a CoordinatorLayout or this cast throws. Showing makes the
        // parent visible first. Hiding animates the fab out only while the parent is visible and
        // leaves the parent's own visibility unchanged.
        CoordinatorLayout fabLayout = (CoordinatorLayout) mShareFab.getParent();
        if (visible) {
            fabLayout.setVisibility(View.VISIBLE);
            mShareFab.show();
        } else {
            if (fabLayout.getVisibility() == View.VISIBLE) {
                mShareFab.hide();
            }
        }
    }

    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable d = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.mipmap.ic_launcher);
        d.addLevel(0, 0, empty);
        d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

        new LoadImage().execute(source, d);

        return d;
    }

    /**
     * One task runs per image. The drawable it is given is kept in a field so that onPostExecute,
     * on the main thread, can update it.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... args) {
            // Arguments must arrive as the URL string and then the drawable, as getDrawable passes
            // them; other types throw ClassCastException.
            String source = (String) args[0];
            mDrawable = (LevelListDrawable) args[1];
            Log.d(TAG, "doInBackground " + source);
            try {
                // The stream is closed in finally even when decoding throws. decodeStream returns
                // null for data it cannot decode, and any IO error also returns null, which leaves
                // the icon in place.
                InputStream is = new URL(source).openStream();
                try {
                    return BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Log.d(TAG, "onPostExecute drawable " + mDrawable);
            Log.d(TAG, "onPostExecute bitmap " + bitmap);
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
                mDrawable.addLevel(1, 1, d);
                // The bounds use the bitmap's height and its width plus 300; for example, a 400 by
                // 200 bitmap gets bounds of 700 by 200.
                mDrawable.setBounds(0, 0, bitmap.getWidth() + 300, bitmap.getHeight());
                // Switching to level 1 shows the bitmap in place of the icon.
                mDrawable.setLevel(1);
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean addTransitionListener() {
        final Transition transition = getWindow().getSharedElementEnterTransition();

        if (transition != null) {
            // There is an entering shared element transition so add a listener to it
            transition.addListener(new Transition.TransitionListener() {

                @Override
                public void onTransitionStart(Transition transition) {
                    // As the transition has started, we can hide the fab
                    setFloatingActionButtonVisible(false);
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // As the transition has ended, we can now load the full-size image and article
                    reloadFullImage();
                    retrieveFullArticle();
                    AnimatorSet animatorSet = AnimationUtil.scaleUpViews(mShareFab);
                    // The fab hidden at the start of the transition grows back 600 ms after the
                    // transition ends.
                    animatorSet.setStartDelay(600);
                    animatorSet.start();
                    Log.d(TAG, "onTransitionEnd: ");

                    // Make sure we remove ourselves as a listener
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    // Make sure we remove ourselves as a listener
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });

            return true;
        }

        // If we reach here then we have not added a listener
        return false;
    }

}
