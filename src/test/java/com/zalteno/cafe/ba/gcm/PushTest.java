/*
 * Tests for push handling and push registration. For notifications, GCM RECEIVE intents are fed to
 * CafeGcmListenerService through runService and the posted notifications are read from the shadow
 * NotificationManager. A message from the configured sender must produce one article notification
 * that opens DetailActivity, with custom small and big views when "expand" is set. Another sender,
 * an article the server does not have, or notifications switched off in the preferences must post
 * nothing. For registration, RegistrationIntentService must send a token to the server and mark it
 * sent only when that send succeeds, and a token refresh must start a new registration with a
 * different token.
 */
package com.zalteno.cafe.ba.gcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.cafe.ba.NewsServerRule;
import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.activity.DetailActivity;
import com.zalteno.cafe.ba.model.Article;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.zalteno.cafe.ba.NewsServerRule.runService;
import static com.zalteno.cafe.ba.NewsServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages as the host delivers them, and the push registration with the news server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Sent as the message's "title" extra and expected back as the notification's text.
     */
    private static final String TITLE = "Tram to the airport";

    @Rule
    public final NewsServerRule mNews = new NewsServerRule();

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void messagePostsArticleNotification() throws Exception {
        // Passing null for expand leaves the "expand" extra out, which gives the plain
        // notification.
        deliver(mApp.getString(R.string.gcm_defaultSenderId), "101", null);
        Notification notification = single();
        assertEquals("News", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(TITLE, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent, so the tap
        // target and the article it carries can be checked.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("101", tap.<Article>getParcelableExtra("article_detail_key").getArticleId());
    }

    @Test
    public void expandedMessageShowsTitleCategoryAndImage() throws Exception {
        deliver(mApp.getString(R.string.gcm_defaultSenderId), "101", "true");
        Notification notification = single();
        assertEquals("101", shadowOf(notification.contentIntent).getSavedIntent()
                .<Article>getParcelableExtra("article_detail_key").getArticleId());
        // RemoteViews are inflated into real views so their TextViews can be read. The FrameLayout
        // is only a parent for inflation.
        View small = notification.contentView.apply(mApp, new FrameLayout(mApp));
        View big = notification.bigContentView.apply(mApp, new FrameLayout(mApp));
        // Both layouts must show the same title and category.
        for (View view : new View[]{small, big}) {
            assertEquals(TITLE, text(view, R.id.notification_article_title));
            assertEquals("News", text(view, R.id.notification_article_category));
        }
        // Only the big layout has a background image, and its drawable must be set.
        assertNotNull(((ImageView) big.findViewById(R.id.notification_background_image)).getDrawable());
    }

    @Test
    public void otherSenderMissingArticleOrSwitchedOffPostNothing() throws Exception {
        // Three cases run before one check at the end, so a notification from any of them fails
        // the test. "999999" differs from the configured sender id.
        deliver("999999", "101", null);
        // The server answers 404 for an article it no longer has.
        deliver(mApp.getString(R.string.gcm_defaultSenderId), "999", "true");
        // commit() writes synchronously, so the next delivery already sees notifications switched
        // off.
        PreferenceManager.getDefaultSharedPreferences(mApp).edit().putBoolean("notification_key", false).commit();
        deliver(mApp.getString(R.string.gcm_defaultSenderId), "101", null);
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void registrationSendsTokenAndRefreshSendsNewOne() throws Exception {
        runService(RegistrationIntentService.class, new Intent(mApp, RegistrationIntentService.class));
        // The flag is saved once the server has answered.
        waitFor(() -> mNews.server().getTokens().size() == 1
                && PreferenceManager.getDefaultSharedPreferences(mApp).getBoolean("sent_token_to_server", false));

        // An intent with the InstanceID action reaches the listener service as a token refresh.
        // The service must react by starting RegistrationIntentService, which the test then runs
        // itself.
        runService(CafeInstanceIDListenerService.class, new Intent("com.google.android.gms.iid.InstanceID")
                .setClass(mApp, CafeInstanceIDListenerService.class));
        Intent started = shadowOf(mApp).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        runService(RegistrationIntentService.class, started);
        // A second token must reach the server, and it must differ from the first.
        waitFor(() -> mNews.server().getTokens().size() == 2);
        List<String> tokens = mNews.server().getTokens();
        assertNotEquals(tokens.get(0), tokens.get(1));
    }

    @Test
    public void failedRegistrationIsNotMarkedSent() throws Exception {
        // Stopping the server makes the token send fail.
        mNews.server().stop();
        runService(RegistrationIntentService.class, new Intent(mApp, RegistrationIntentService.class));
        // Runs any work posted to the main looper before the flag is read, so a late write would
        // still be seen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(mApp).getBoolean("sent_token_to_server", false));
    }

    /**
     * Builds the intent GCM delivers for a downstream message and runs the listener service on it.
     */
    private void deliver(String from, String articleId, String expand) throws Exception {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(mApp, CafeGcmListenerService.class)
                .putExtra("from", from).putExtra("article_id", articleId).putExtra("title", TITLE);
        if (expand != null) {
            message.putExtra("expand", expand);
        }
        runService(CafeGcmListenerService.class, message);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification single() {
        // Fails unless exactly one notification was posted, then returns it.
        assertEquals(1, notifications().size());
        return notifications().get(0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
