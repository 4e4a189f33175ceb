/*
 * Fills home-screen widgets with one article at a time, fetched by page index from the HTTP
 * service. onHandleIntent works out which widgets and which page to load: all widgets of
 * NewAppWidget when there are no extras, page 0 for each id in an id array, or a shifted page for
 * a single widget after a next, previous or reload tap. retrieveFullArticle fetches asynchronously
 * and, in its callback, pushes either an article view or an error view. The page is not kept in
 * the service: each view carries click intents back to this service with the widget id and the
 * page it shows, so the next tap continues from there.
 */
package com.zalteno.cafe.ba.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.squareup.picasso.Picasso;
import com.zalteno.cafe.ba.NewAppWidget;
import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.activity.DetailActivity;
import com.zalteno.cafe.ba.activity.MainActivity;
import com.zalteno.cafe.ba.http.HttpUtil;
import com.zalteno.cafe.ba.model.Article;
import com.zalteno.cafe.ba.util.Constants;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateWidgetService extends IntentService{
    private static final String TAG = "UpdateWidgetService";

    /**
     * Extra key for the page index stored in each button's click intent and read back in
     * onHandleIntent.
     */
    public static final String PAGE = "com.zalteno.fokus.ba.PAGE";
    public static final String RELOAD_ACTION = "com.zalteno.fokus.ba.RELOAD_ACTION";
    public static final String NEXT_ACTION = "com.zalteno.fokus.ba.NEXT_ACTION";
    public static final String PREVIOUS_ACTION = "com.zalteno.fokus.ba.PREVIOUS_ACTION";

    /**
     * The name is passed to IntentService for its worker thread; intents are handled one at a time
     * on it.
     */
    public UpdateWidgetService() {
        super("UpdateWidgetService");
    }

    /**
     * Started-only service; returning null refuses binding.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onStartCommand() called with: intent = [" + intent + "]");
        // A null intent, or one without extras, falls through to refreshing every widget of this
        // provider.
        if(intent != null && intent.getExtras() != null){
            Bundle extras = intent.getExtras();
            // A single id comes from a tap on one widget's button; an id array asks for every
            // listed widget to restart at page 0.
            if(!extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_IDS)){
                int widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                // A missing page defaults to -1, so NEXT gives 0 and PREVIOUS gives 9 through the
                // wrap rules below.
                int page = extras.getInt(PAGE, -1);
                if(NEXT_ACTION.equals(intent.getAction())){
                    // Wraps forward over pages 0 to 9: 3 becomes 4, 9 becomes 0.
                    page = (page >= 9) ? 0 : page + 1;
                    Log.d(TAG, "onStartCommand: next action " + page);
                } else if(PREVIOUS_ACTION.equals(intent.getAction())){
                    // Wraps backward: 4 becomes 3, 0 (or -1) becomes 9.
                    page = (page <= 0) ? 9 : page - 1;
                    Log.d(TAG, "onStartCommand: previous action " + page);
                } else if(RELOAD_ACTION.equals(intent.getAction())){
                    Log.d(TAG, "onStartCommand: reload action " + page);
                    // Reload always restarts at the first page and shows the spinner until the
                    // response replaces the whole view.
                    page = 0;
                    showProgressbar(widgetId);
                }
                retrieveFullArticle(widgetId, page);
            } else {
                int[] widgetsId = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                updateWidgets(widgetsId);
            }
        } else {
            Log.d(TAG, "onStartCommand: on start ");
            // Asks the manager for every widget id bound to the NewAppWidget provider.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            int[] widgetsId = appWidgetManager.getAppWidgetIds(new ComponentName(this, NewAppWidget.class));
            Log.d(TAG, "onStartCommand: widgetsId " + widgetsId);
            updateWidgets(widgetsId);
        }
    }

    /**
     * Starts one independent fetch of page 0 per widget id; responses may arrive in any order.
     */
    private void updateWidgets(int[] widgetsId) {
        for (int i = 0; i < widgetsId.length; i++) {
            Log.d(TAG, "onStartCommand: on new widget " + widgetsId[i]);
            retrieveFullArticle(widgetsId[i], 0);
        }
    }

    /**
     * updateAppWidget replaces the widget's whole view, so only the spinner and reload visibility
     * from this fresh layout apply until the fetch finishes.
     */
    private void showProgressbar(int widgetId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        RemoteViews updateViews = buildProgressBarView(true);
        appWidgetManager.updateAppWidget(widgetId, updateViews);
    }

    /**
     * The request runs through Retrofit's enqueue, so this returns at once and the widget changes
     * only inside the callback.
     */
    private void retrieveFullArticle(int widgetId, int page){
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // The page is both the request argument and the value baked into the buttons of the
        // resulting view.
        final int articleNumber = page;
        Call<Article> articleCall = HttpUtil.getService().getWidgetArticles(articleNumber);
        articleCall.enqueue(new Callback<Article>() {
            @Override
            public void onResponse(Call<Article> meditabaCall, Response<Article> response) {
                Article article = response.body();
                // An error status has no article and shows the error view, as a failure does.
                if (article == null) {
                    onFailure(meditabaCall, new IOException("HTTP " + response.code()));
                    return;
                }
                Log.d(TAG, "onResponse: got article " + article.getArticleId());
                // Buttons are wired with this page, so a later next tap asks the service for page
                // + 1.
                RemoteViews updateViews = buildView(article, widgetId, articleNumber);
                appWidgetManager.updateAppWidget(widgetId, updateViews);

                // Picasso loads the image later and then updates only this widget's background
                // view, after the text view is already shown.
                Picasso picasso = Picasso.with(UpdateWidgetService.this);
                picasso.load(article.getImageUrl())
                        .into(updateViews, R.id.appwidget_background_image, new int[]{widgetId});
                Log.d("UpdateService", "widget updated");
            }

            @Override
            public void onFailure(Call<Article> call, Throwable t) {
                Log.d("UpdateService","onFailure: "+ t);
                // The error view keeps the same page, so next and previous still move on from the
                // failed one.
                appWidgetManager.updateAppWidget(widgetId, buildErrorView(widgetId, articleNumber));
            }
        });
    }

    /**
     * Takes the bitmap out of the drawable and merges it into the current widget;
     * partiallyUpdateAppWidget keeps views not touched here.
     */
    private void buildBackgroundPreloadView(BitmapDrawable errorDrawable, AppWidgetManager appWidgetManager, int widgetId) {

        Bitmap bitmap = errorDrawable.getBitmap();
        RemoteViews updateBgView = buildBackgroundView(bitmap);

        appWidgetManager.partiallyUpdateAppWidget(widgetId, updateBgView);
    }

    /**
     * Builds a view that sets only the background bitmap and swaps the spinner out for the reload
     * button.
     */
    private RemoteViews buildBackgroundView(Bitmap bitmap) {
        RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.new_app_widget);
        updateViews.setImageViewBitmap(R.id.appwidget_background_image, bitmap);
        updateViews.setViewVisibility(R.id.progressBar, View.INVISIBLE);
        updateViews.setViewVisibility(R.id.reload_article_image_view, View.VISIBLE);
        return updateViews;
    }

    @NonNull
    private RemoteViews buildView(Article article, int widgetId, int page) {
        Log.d(TAG, "buildView() called with: article = [" + article + "], widgetId = [" + widgetId + "]");
        RemoteViews updateViews = new RemoteViews(this.getPackageName(), R.layout.new_app_widget);

        updateViews.setViewVisibility(R.id.progressBar, View.INVISIBLE);
        updateViews.setViewVisibility(R.id.reload_article_image_view, View.VISIBLE);

        updateViews.setTextViewText(R.id.appwidget_text, article.getName());
        updateViews.setTextViewText(R.id.widget_category, article.getCategoryName());

        setMainActivityAction(this, updateViews);
        setArticleDetailAction(this, updateViews, article);
        setUpAction(this, updateViews, UpdateWidgetService.class, widgetId, page);
        setDownAction(this, updateViews, UpdateWidgetService.class, widgetId, page);
        setReloadAction(this, updateViews, UpdateWidgetService.class, widgetId, page);
        return updateViews;
    }

    @NonNull
    private RemoteViews buildProgressBarView(boolean show) {
        RemoteViews updateViews = new RemoteViews(this.getPackageName(), R.layout.new_app_widget);

        updateViews.setViewVisibility(R.id.progressBar, show ? View.VISIBLE : View.INVISIBLE);
        updateViews.setViewVisibility(R.id.reload_article_image_view, !show? View.VISIBLE : View.INVISIBLE);

        return updateViews;
    }

    @NonNull
    private RemoteViews buildErrorView(int widgetId, int page) {
        RemoteViews updateViews = new RemoteViews(this.getPackageName(), R.layout.new_app_widget);

        updateViews.setTextViewText(R.id.appwidget_text, "Error during loading article!");

        setUpAction(this, updateViews, UpdateWidgetService.class, widgetId, page);
        setDownAction(this, updateViews, UpdateWidgetService.class, widgetId, page);


        return updateViews;
    }

    /**
     * Wires the next button; the current page is sent and the service adds one when the tap
     * arrives.
     */
    public static void setUpAction(Context context, RemoteViews views, Class clz, int widgetId, int page) {
        Log.d(TAG, "setUpAction() called with: context = [" + context + "], views = [" + views + "], clz = [" + clz + "], widgetId = [" + widgetId + "]");
        Intent intentNext = buildPageAction(context, clz, widgetId, NEXT_ACTION, page);
        // Request code 100 is shared by all three page buttons; the data Uri from buildPageAction
        // keeps their PendingIntents apart.
        PendingIntent pendingIntentNext = PendingIntent.getService(context, 100, intentNext, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.next_article_image_view, pendingIntentNext);
    }

    /**
     * Opens DetailActivity with the article as an extra, from both the title and the background
     * image.
     */
    public static void setArticleDetailAction(Context context, RemoteViews views, Article article) {
        Log.d(TAG, "setArticleDetailAction: ");
        Intent intentArticleDetail = new Intent(context, DetailActivity.class);
        intentArticleDetail.putExtra(Constants.ARTICLE_DETAIL_KEY, article);
        intentArticleDetail.putExtra(Constants.RELATED_LIST, true);
        // Keyed by the article, so widgets showing different articles keep their own extras.
        PendingIntent pendingIntentArticleDetail = PendingIntent.getActivity(context, article.getArticleId().hashCode(), intentArticleDetail, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.appwidget_text, pendingIntentArticleDetail);
        views.setOnClickPendingIntent(R.id.appwidget_background_image, pendingIntentArticleDetail);
    }

    /**
     * Opens MainActivity from the logo; with request code 0 and no data Uri every widget shares
     * this one PendingIntent.
     */
    public static void setMainActivityAction(Context context, RemoteViews views) {
        Log.d(TAG, "setMainActivityAction: ");
        Intent intentMain = new Intent(context, MainActivity.class);
        PendingIntent pendingIntentMain = PendingIntent.getActivity(context, 0, intentMain, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.logo_article_image_view, pendingIntentMain);
    }

    /**
     * The page argument is not used; reload always sends page 0.
     */
    public static void setReloadAction(Context context, RemoteViews views, Class clz, int widgetId, int page) {
        Log.d(TAG, "setReloadAction() called with: context = [" + context + "], views = [" + views + "], clz = [" + clz + "], widgetId = [" + widgetId + "]");
        Intent intentReload = buildPageAction(context, clz, widgetId, RELOAD_ACTION, 0);
        PendingIntent pendingIntentReload = PendingIntent.getService(context, 100, intentReload, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.reload_article_image_view, pendingIntentReload);
    }

    /**
     * Wires the previous button with the current page; the service subtracts one, wrapping 0 to 9.
     */
    public static void setDownAction(Context context, RemoteViews views, Class clz, int widgetId, int page) {
        Log.d(TAG, "setDownAction() called with: context = [" + context + "], views = [" + views + "], clz = [" + clz + "], widgetId = [" + widgetId + "]");
        Intent intentPrevious = buildPageAction(context, clz, widgetId, PREVIOUS_ACTION, page);
        PendingIntent pendingIntentPrevious = PendingIntent.getService(context, 100, intentPrevious, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.previous_article_image_view, pendingIntentPrevious);
    }

    @NonNull
    private static Intent buildPageAction(Context context, Class clz, int widgetId, String actionName, int page) {
        Intent intent = new Intent(context, clz);
        intent.setAction(actionName);
        Bundle extras = new Bundle();
        extras.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        extras.putInt(PAGE, page);
        intent.putExtras(extras);
        intent.setData(Uri.withAppendedPath(Uri.parse("webcall_widget://" + actionName + "/widgetid"),
                String.valueOf(widgetId)));
        return intent;
    }

}
