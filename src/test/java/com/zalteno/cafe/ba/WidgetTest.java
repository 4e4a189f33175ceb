/*
 * Drives the home-screen widget through the shadow AppWidgetManager. Before each test a widget
 * instance is created, and the test then runs UpdateWidgetService from the intent that the
 * widget's addition queued. showsPage waits until the widget shows a given title together with a
 * bitmap that differs from the one the previous showsPage call saw, which is kept in mImage. tap
 * clicks a widget view and runs the service that the click started. A service must run before
 * showsPage can succeed, and each tap consumes one started-service intent.
 */
package com.zalteno.cafe.ba;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.cafe.ba.activity.DetailActivity;
import com.zalteno.cafe.ba.activity.MainActivity;
import com.zalteno.cafe.ba.model.Article;
import com.zalteno.cafe.ba.service.UpdateWidgetService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.zalteno.cafe.ba.NewsServerRule.runService;
import static com.zalteno.cafe.ba.NewsServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widget as the host drives it: the provider is added, the service it starts
 * fills the widget, and its buttons are tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * The title of the first page, shown after the first service run and again after a reload.
     */
    private static final String NEWEST = "Late goal sends home team to the final";

    @Rule
    public final NewsServerRule mNews = new NewsServerRule();

    private Application mApp;
    /**
     * The widget id from createWidget, through which view finds every widget view.
     */
    private int mId;
    /**
     * The bitmap seen by the last showsPage call, null before the first, so that each wait needs a
     * new image.
     */
    private Bitmap mImage;

    @Before
    public void addWidget() {
        mApp = RuntimeEnvironment.getApplication();
        // Adding the widget here is what queues the UpdateWidgetService intent that each test
        // takes with getNextStartedService.
        mId = shadowOf(AppWidgetManager.getInstance(mApp)).createWidget(NewAppWidget.class, R.layout.new_app_widget);
    }

    @Test
    public void addedWidgetShowsNewestArticle() throws Exception {
        // runService returns once the service stops itself, which can be before Picasso has drawn
        // the image, hence the wait in showsPage.
        runService(UpdateWidgetService.class, shadowOf(mApp).getNextStartedService());
        showsPage(NEWEST);
        assertEquals("Sport", text(R.id.widget_category));
    }

    @Test
    public void nextAndPreviousWrapWithinTenPages() throws Exception {
        runService(UpdateWidgetService.class, shadowOf(mApp).getNextStartedService());
        showsPage(NEWEST);
        // Trace: next goes from the first page to the second, previous returns to the first,
        // previous again wraps to the last page, and next wraps back to the first.
        tap(R.id.next_article_image_view);
        showsPage("New phone app helps find parking");
        tap(R.id.previous_article_image_view);
        showsPage(NEWEST);
        tap(R.id.previous_article_image_view);
        showsPage("Ski season opens with fresh snow");
        tap(R.id.next_article_image_view);
        showsPage(NEWEST);
    }

    @Test
    public void reloadShowsProgressThenFirstPage() throws Exception {
        runService(UpdateWidgetService.class, shadowOf(mApp).getNextStartedService());
        showsPage(NEWEST);
        tap(R.id.next_article_image_view);
        showsPage("New phone app helps find parking");
        tap(R.id.reload_article_image_view);
        // Checked right after the reload tap's service run: the progress bar shows before the
        // first page is back and is hidden once it is.
        assertEquals(View.VISIBLE, view(R.id.progressBar).getVisibility());
        showsPage(NEWEST);
        assertEquals(View.INVISIBLE, view(R.id.progressBar).getVisibility());
    }

    @Test
    public void titleOpensArticleAndLogoOpensMain() throws Exception {
        runService(UpdateWidgetService.class, shadowOf(mApp).getNextStartedService());
        showsPage(NEWEST);
        view(R.id.appwidget_text).performClick();
        // getNextStartedActivity takes the intent off the queue, so the logo check below sees only
        // its own start.
        Intent detail = shadowOf(mApp).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("105", detail.<Article>getParcelableExtra("article_detail_key").getArticleId());
        view(R.id.logo_article_image_view).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverDownShowsError() throws Exception {
        // With the server stopped the connection fails; the error text is polled for because it
        // may be set after the service returns.
        mNews.server().stop();
        runService(UpdateWidgetService.class, shadowOf(mApp).getNextStartedService());
        waitFor(() -> "Error during loading article!".equals(text(R.id.appwidget_text)));
    }

    @Test
    public void serverErrorShowsError() throws Exception {
        // Here the connection succeeds but every answer has status 500, which leads to the same
        // error text.
        mNews.answerErrors(true);
        runService(UpdateWidgetService.class, shadowOf(mApp).getNextStartedService());
        waitFor(() -> "Error during loading article!".equals(text(R.id.appwidget_text)));
    }

    /**
     * Waits for the title and for this page's image: Picasso redraws the whole widget with the
     * image, so a late image of the page before would bring that page back.
     */
    private void showsPage(String title) throws Exception {
        waitFor(() -> {
            // Picasso hands decoded images to the main thread in batches 200 ms apart on the
            // looper clock, which only moves when a test moves it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The identity comparison with mImage rejects the previous page's bitmap while it is
            // still on screen.
            return title.equals(text(R.id.appwidget_text)) && image() != null && image() != mImage;
        });
        mImage = image();
    }

    private void tap(int id) throws Exception {
        view(id).performClick();
        // Each widget button starts the service again, and the button's work only happens when
        // that service runs.
        runService(UpdateWidgetService.class, shadowOf(mApp).getNextStartedService());
    }

    private View view(int id) {
        return shadowOf(AppWidgetManager.getInstance(mApp)).getViewFor(mId).findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Bitmap image() {
        BitmapDrawable image = (BitmapDrawable) ((ImageView) view(R.id.appwidget_background_image)).getDrawable();
        return image == null ? null : image.getBitmap();
    }
}
