/*
 * Turns incoming GCM messages into notifications for a single article. When the "notification_key"
 * preference allows it and the sender matches the configured sender id, the message's string flags
 * choose between a simple notification and one with custom collapsed and expanded layouts. Both
 * paths fetch the article by id with a blocking Retrofit call, attach a PendingIntent that opens
 * DetailActivity with that article, and apply the same light, vibration and sound settings. Both
 * post under one shared id, so each new message replaces the one already shown.
 */
package com.zalteno.cafe.ba.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.android.gms.gcm.GcmListenerService;
import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.activity.DetailActivity;
import com.zalteno.cafe.ba.http.HttpUtil;
import com.zalteno.cafe.ba.model.Article;
import com.zalteno.cafe.ba.util.PreferencesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Response;

public class CafeGcmListenerService extends GcmListenerService {
    private static final String TAG = "MyGcmListenerService";

    // Extras
    private static final String EXTRA_EXPAND = "expand";
    private static final String EXTRA_VIBRATE = "vibrate";
    private static final String EXTRA_SOUND = "sound";
    private static final String EXTRA_ID = "article_id";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_DATA = "data";
    /**
     * Shared by both builders, so a new notification replaces the previous one instead of
     * stacking.
     */
    public static final int NOTIFICATION_ID = 1;

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Notifications are on by default when the preference has never been saved.
        boolean showNotification = PreferencesUtil.getPrefs(this, "notification_key", true);
        if (!data.isEmpty() && showNotification) {  // has effect of unparcelling Bundle
            String senderId = getString(R.string.gcm_defaultSenderId);
            // An empty sender id only shows a toast; the method still goes on to the sender
            // comparison below.
            if (senderId.length() == 0) {
                Toast.makeText(this, "SenderID string needs to be set", Toast.LENGTH_LONG).show();
            }
            // Messages from any other sender are logged but produce no notification.
            if (senderId.equals(from)) {
                String expandedNotification = data.getString(EXTRA_EXPAND);
                String vibrate = data.getString(EXTRA_VIBRATE);
                String sound = data.getString(EXTRA_SOUND);
                String id = data.getString(EXTRA_ID);
                String title = data.getString(EXTRA_TITLE);

                // Boolean.valueOf(String) is true only for "true" in any case; a missing key gives
                // null and so false, meaning an absent flag yields the simple layout, no vibration
                // and no sound.
                if (Boolean.valueOf(expandedNotification)) {
                    buildExpandedNotification(id, title, Boolean.valueOf(vibrate), Boolean.valueOf(sound));
                } else {
                    buildSimpleNotification(id, title, Boolean.valueOf(vibrate), Boolean.valueOf(sound));
                }
            }
            Log.i(TAG, "Received: " + data.toString());
        }
    }

    private void buildSimpleNotification(final String articleId, final String title, final boolean vibrate, final boolean sound) {
        // The call is run with execute(), which blocks until the server answers, so the article is
        // available before the notification is built.
        Call<Article> articleCall = HttpUtil.getService().getArticle(articleId);
        NotificationManager mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            Response<Article> response = articleCall.execute();
            // Retrofit returns a null body for an unsuccessful response; getCategoryName then
            // throws, the catch below swallows it and nothing is posted.
            Article article = response.body();

            Intent intentArticleDetail = new Intent(this, DetailActivity.class);
            intentArticleDetail.putExtra("article_detail_key", article);
            intentArticleDetail.putExtra("fromRelatedList", true);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so tapping always opens the most recently notified article.
            PendingIntent pendingIntentArticleDetail = PendingIntent.getActivity(this, 0, intentArticleDetail, PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // BigTextStyle shows the whole title when expanded, while the content text shows it
            // truncated when collapsed.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setLargeIcon(largeIcon)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true)
                    .setContentTitle(article.getCategoryName())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                    .setContentText(title);

            mBuilder.setContentIntent(pendingIntentArticleDetail);
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            setSoundAndVibration(vibrate, sound, mBuilder);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

        } catch (Exception e) {
            // Network errors, parse errors and a null body all end here, and no notification is
            // shown.
            e.printStackTrace();
        }
    }

    private void setSoundAndVibration(boolean vibrate, boolean sound, NotificationCompat.Builder mBuilder) {
        // The red light blinks 3000 ms on and 3000 ms off whatever the flags say.
        mBuilder.setLights(Color.RED, 3000, 3000);
        if (vibrate) {
            // Android reads the pattern as alternating off and on times starting with off: wait 1
            // s, vibrate 1 s, pause 1 s, vibrate 1 s, with a trailing 1 s off.
            mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        }

        if(sound) {
            mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }
    }

    private void buildExpandedNotification(final String articleId, final String title, final boolean vibrate, final boolean sound) {
        Call<Article> articleCall = HttpUtil.getService().getArticle(articleId);
        NotificationManager mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // One RemoteViews fills the collapsed layout and the other the expanded layout; both
        // receive the same title and category.
        RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.custom_notification);
        RemoteViews updateExpandedViews = new RemoteViews(getPackageName(), R.layout.custom_expanded_notification);

        try {
            Response<Article> response = articleCall.execute();
            Article article = response.body();
            updateViews.setTextViewText(R.id.notification_article_title, title);
            updateViews.setTextViewText(R.id.notification_article_category, article.getCategoryName());

            Intent intentArticleDetail = new Intent(this, DetailActivity.class);
            intentArticleDetail.putExtra("article_detail_key", article);
            intentArticleDetail.putExtra("fromRelatedList", true);
            PendingIntent pendingIntentArticleDetail = PendingIntent.getActivity(this, 0, intentArticleDetail, PendingIntent.FLAG_UPDATE_CURRENT);

            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(largeIcon);

            mBuilder.setContentIntent(pendingIntentArticleDetail);
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            setSoundAndVibration(vibrate, sound, mBuilder);

            Notification notification = mBuilder.build();
            // Assigned after build() so the custom layout replaces the collapsed view the builder
            // produced.
            notification.contentView = updateViews;

            // bigContentView exists only from Jelly Bean on; older devices get just the collapsed
            // custom layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                updateExpandedViews.setTextViewText(R.id.notification_article_title, title);
                updateExpandedViews.setTextViewText(R.id.notification_article_category, article.getCategoryName());
                try {
                    // A null or malformed image URL throws MalformedURLException, an IOException,
                    // so it is caught below and the notification is still posted, only without the
                    // image.
                    URL photoURL = new URL(article.getImageUrl());
                    InputStream photoStream = photoURL.openStream();
                    Bitmap remoteImage;
                    try {
                        remoteImage = BitmapFactory.decodeStream(photoStream);
                    } finally {
                        // Closing in finally releases the connection even when decoding throws.
                        photoStream.close();
                    }
                    updateExpandedViews.setImageViewBitmap(R.id.notification_background_image, remoteImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                notification.bigContentView = updateExpandedViews;
            }
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            // As in the simple layout, a null body from a failed response ends here and nothing
            // is posted.
            e.printStackTrace();
        }
    }
}
