/*
 * Tests the article screen. Each test takes an article from the Sport list, as the news server
 * replacement serves it through the app's HttpUtil service, and builds DetailActivity with it
 * through setup. With the fromRelatedList extra the full article loads right after setup. Without
 * it, the test plays the shared-element enter transition by calling its listeners, after which the
 * article loads. waitForArticle polls until the short text is filled, which happens both on
 * success and when loading fails, and tapped views are checked through the intents they start,
 * taken one at a time from the shadow activity's queue.
 */
package com.zalteno.cafe.ba.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.transition.Transition;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalteno.cafe.ba.NewsServerRule;
import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.gallery.activities.FullScreenImageGalleryActivity;
import com.zalteno.cafe.ba.gallery.activities.ImageGalleryActivity;
import com.zalteno.cafe.ba.http.HttpUtil;
import com.zalteno.cafe.ba.model.Article;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Rule
    public final NewsServerRule mNewsServer = new NewsServerRule();

    /** Sport's newest article, 105, as the lists send it: a video, four photos, four comments. */
    private Article sportArticle(int index) throws Exception {
        // Fetched synchronously on each call: index 0 is article 105 and index 3 is article 108
        // with one photo, while an index past the list's end throws.
        List<Article> sport = HttpUtil.getService().getArticlesList("2", "0").execute().body();
        return sport.get(index);
    }

    private DetailActivity open(Article article, boolean fromRelatedList) {
        return start(article, fromRelatedList).get();
    }

    private ActivityController<DetailActivity> start(Article article, boolean fromRelatedList) {
        Intent intent = new Intent().putExtra("article_detail_key", article);
        // The extra is put only for true; its absence is what marks an opening from the main list.
        if (fromRelatedList) {
            intent.putExtra("fromRelatedList", true);
        }
        // setup runs the activity until it is resumed and visible, so its views exist before a
        // test reads them.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap, then the main looper runs, which lets the bound views take the next tap. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void waitForArticle(final DetailActivity activity) throws Exception {
        // The short text is empty until a load ends, and the error message goes into the same
        // view, so this wait also ends on failure.
        NewsServerRule.waitFor(() -> !text(activity, R.id.article_detail_short_text).isEmpty());
    }

    @Test
    public void showsTitleAtOnceThenFullArticleAndRelatedCards() throws Exception {
        Article article = sportArticle(0);
        DetailActivity activity = open(article, true);
        // Title and date come from the intent's article and show before any load.
        assertEquals(article.getName(), text(activity, R.id.article_detail_title));
        assertEquals(article.getDate(), text(activity, R.id.article_detail_date));

        waitForArticle(activity);
        assertEquals(article.getShortText(), text(activity, R.id.article_detail_short_text));
        // The comment count shown on the screen.
        assertEquals("4", text(activity, R.id.article_detail_comments));
        assertEquals("Source: Sport Week", text(activity, R.id.article_detail_source));
        assertEquals("Photo: Dino Begic", text(activity, R.id.article_detail_source_photo));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.article_detail_video).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.icon_photo).getVisibility());
        // With photos, only the photo icon shows.
        assertEquals(View.GONE, activity.findViewById(R.id.icon_video).getVisibility());

        // The other four Sport articles follow as cards; a tap opens one.
        final LinearLayout content = (LinearLayout) activity.findViewById(R.id.cardContentLayout);
        // The cards arrive after their own load, so their number is polled; relatedCards skips
        // children of the layout that have no related container.
        NewsServerRule.waitFor(() -> relatedCards(content).size() == 4);
        relatedCards(content).get(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        // The first card opens the list's second article, the opened one being the first.
        assertEquals(sportArticle(1).getArticleId(), ((Article) next.getParcelableExtra("article_detail_key")).getArticleId());
        // A card opens the next screen on the related-list path.
        assertTrue(next.getBooleanExtra("fromRelatedList", false));
    }

    private static List<View> relatedCards(LinearLayout content) {
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View card = content.getChildAt(i).findViewById(R.id.article_detail_related_container);
            if (card != null) {
                cards.add(card);
            }
        }
        return cards;
    }

    @Test
    public void fromTheListLoadsTheArticleWhenTheImageTransitionEnds() throws Exception {
        Article article = sportArticle(0);
        DetailActivity activity = open(article, false);
        assertEquals(article.getName(), text(activity, R.id.article_detail_title));
        // The backdrop carries the transition name that the list's image shares.
        assertEquals("article_image_key", activity.findViewById(R.id.backdrop).getTransitionName());

        // The host plays the shared-element transition that MainActivity asked for.
        Transition transition = activity.getWindow().getSharedElementEnterTransition();
        // mListeners is the transition's own listener list; it is copied so that a listener that
        // removes itself during the callbacks does not change the list being iterated.
        List<Transition.TransitionListener> listeners = new ArrayList<>(
                ReflectionHelpers.<List<Transition.TransitionListener>>getField(transition, "mListeners"));
        for (Transition.TransitionListener listener : listeners) {
            // Start and then end for each listener, in the order the host reports them; the
            // article load waits for the end.
            listener.onTransitionStart(transition);
            listener.onTransitionEnd(transition);
        }
        waitForArticle(activity);
        assertEquals(article.getShortText(), text(activity, R.id.article_detail_short_text));
    }

    @Test
    public void sharesVideoCommentsAndUp() throws Exception {
        Article article = sportArticle(0);
        DetailActivity activity = open(article, true);
        waitForArticle(activity);
        ShadowActivity shadow = shadowOf(activity);

        click(activity, R.id.shareFab);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the share intent, whose text is the name, " - " and the share URL.
        assertEquals(article.getName() + " - " + article.getShareUrl(), share.getStringExtra(Intent.EXTRA_TEXT));

        click(activity, R.id.article_detail_video);
        // The video opens through a vnd.youtube URI built from the article's video value.
        assertEquals(Uri.parse("vnd.youtube:" + article.getVideo()), shadow.getNextStartedActivity().getData());

        click(activity, R.id.article_detail_comments);
        Intent comments = shadow.getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen gets the whole article under the same extra key.
        assertEquals(article.getArticleId(), ((Article) comments.getParcelableExtra("article_detail_key")).getArticleId());

        shadow.clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoIconOpensFullScreenForOnePhotoAndTheGridForSeveral() throws Exception {
        DetailActivity several = open(sportArticle(0), true);
        waitForArticle(several);
        several.findViewById(R.id.icon_photo).performClick();
        // The photo tap starts the next activity only after asynchronous work, so the start is
        // polled for.
        Intent grid = waitForStartedActivity(several);
        assertEquals(ImageGalleryActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals(4, grid.getStringArrayListExtra("images").size());

        // A grid photo opens full screen at its place.
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, grid).setup().get();
        RecyclerView photos = (RecyclerView) gallery.findViewById(R.id.gallery_recycler_view);
        assertEquals(4, photos.getAdapter().getItemCount());
        // Tapping position 2 opens the viewer at page 2.
        photos.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent fullScreen = shadowOf(gallery).getNextStartedActivity();
        assertEquals(FullScreenImageGalleryActivity.class.getName(), fullScreen.getComponent().getClassName());
        FullScreenImageGalleryActivity viewer = Robolectric.buildActivity(FullScreenImageGalleryActivity.class, fullScreen).setup().get();
        assertEquals(2, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.full_screen_view_pager)).getCurrentItem());

        // Sport's article 108 has one photo.
        DetailActivity one = open(sportArticle(3), true);
        waitForArticle(one);
        one.findViewById(R.id.icon_photo).performClick();
        // With one photo the tap skips the grid and opens the full-screen viewer with that single
        // image.
        Intent single = waitForStartedActivity(one);
        assertEquals(FullScreenImageGalleryActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(1, single.getStringArrayListExtra("images").size());
    }

    private static Intent waitForStartedActivity(Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the lambda keeps it while
        // it polls; a one-element array is used because a lambda cannot assign a local variable.
        NewsServerRule.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void showsTheLoadErrorWhenTheServerIsDown() throws Exception {
        Article article = sportArticle(0);
        // The article is fetched first, since sportArticle itself needs the server.
        mNewsServer.server().stop();
        DetailActivity activity = open(article, true);
        waitForArticle(activity);
        assertEquals(activity.getString(R.string.article_detail_error_on_load), text(activity, R.id.article_detail_short_text));
    }

    @Test
    public void errorStatusesKeepTheListArticleAndARotationLoadsItAgain() throws Exception {
        // The server no longer has this article and answers 404.
        Article gone = new Gson().fromJson("{\"articleId\":\"999\",\"name\":\"Gone\",\"categoryName\":\"Sport\"}", Article.class);
        DetailActivity missing = open(gone, true);
        waitForArticle(missing);
        assertEquals(missing.getString(R.string.article_detail_error_on_load), text(missing, R.id.article_detail_short_text));

        Article article = sportArticle(0);
        // The full text is fetched directly before the errors start, for the comparison at the
        // end.
        String fullText = HttpUtil.getService().getArticle(article.getArticleId()).execute().body().getFullText();
        DetailActivity loaded = open(article, true);
        waitForArticle(loaded);
        // From here every request gets status 500, so the photo tap's image load fails and shows a
        // toast.
        mNewsServer.answerErrors(true);
        loaded.findViewById(R.id.icon_photo).performClick();
        NewsServerRule.waitFor(() -> "Something wrong during loading images".equals(ShadowToast.getTextOfLatestToast()));

        // Opened while the errors are on, this screen shows the load error; recreate, after the
        // server is back, loads the article again.
        ActivityController<DetailActivity> failed = start(article, true);
        waitForArticle(failed.get());
        mNewsServer.answerErrors(false);
        failed.recreate();
        // The WebView's last loadDataWithBaseURL call must carry the full text at its start.
        NewsServerRule.waitFor(() -> shadowOf((WebView) failed.get().findViewById(R.id.article_detail_full_text))
                .getLastLoadDataWithBaseURL().data.startsWith(fullText));
    }
}
