/*
 * Tests the comments screen against the news server replacement that the rule starts. start
 * fetches the article through the app's own HttpUtil service and builds CommentsActivity with it,
 * and open also runs the activity through setup. Helpers poll the list until the expected number
 * of comment names appear, send a comment through the add button's dialog, and read the newest
 * Snackbar. Server-side counts are checked with direct getComments calls, independent of what the
 * screen shows.
 */
package com.zalteno.cafe.ba.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.cafe.ba.NewsServerRule;
import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.fragment.CommentsFragment;
import com.zalteno.cafe.ba.http.HttpUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    @Rule
    public final NewsServerRule mNewsServer = new NewsServerRule();

    private CommentsActivity open(String articleId) throws Exception {
        return start(articleId).setup().get();
    }

    private ActivityController<CommentsActivity> start(String articleId) throws Exception {
        // The article is fetched synchronously with execute before the activity exists, so the
        // screen starts with the article as the server has it, under the extra key the app reads.
        Intent intent = new Intent().putExtra("article_detail_key",
                HttpUtil.getService().getArticle(articleId).execute().body());
        return Robolectric.buildActivity(CommentsActivity.class, intent);
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.commentsRecyclerView);
    }

    private static List<String> waitForNames(Activity activity, int count) throws Exception {
        // texts skips rows without a commentName view, so only comment rows are counted; polling
        // runs the main looper until the loaded comments are bound.
        NewsServerRule.waitFor(() -> NewsServerRule.texts(list(activity), R.id.commentName).size() == count);
        return NewsServerRule.texts(list(activity), R.id.commentName);
    }

    @Test
    public void showsTheArticleAndItsCommentsWithTheirDevices() throws Exception {
        CommentsActivity activity = open("105");
        // The action bar shows the article's category.
        assertEquals("Sport", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Nina", "Omar", "Kate", "Edin"), waitForNames(activity, 4));
        assertEquals(Arrays.asList("Late goal sends home team to the final"), NewsServerRule.titles(list(activity)));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_comments).getVisibility());

        // Devices 4, 2, 3 and 1: cellphone, android, apple, desktop.
        List<Integer> icons = new ArrayList<>();
        RecyclerView.Adapter adapter = list(activity).getAdapter();
        // Starting at 3 and expecting four icons means the comments fill positions 3 to 6 of seven
        // rows.
        for (int position = 3; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list(activity), adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            ImageView avatar = (ImageView) holder.itemView.findViewById(R.id.commentAvatar);
            // getCreatedFromResId gives the drawable resource that was set, so each row's icon is
            // compared by resource id.
            icons.add(shadowOf(avatar.getDrawable()).getCreatedFromResId());
        }
        assertEquals(Arrays.asList(R.drawable.ic_cellphone, R.drawable.ic_android, R.drawable.ic_apple, R.drawable.ic_desktop), icons);

        // The home (up) item finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void articleWithoutCommentsShowsTheEmptyText() throws Exception {
        CommentsActivity activity = open("102");
        // The empty text turns visible only after the load has answered, so it is polled for.
        NewsServerRule.waitFor(() -> activity.findViewById(R.id.empty_comments).getVisibility() == View.VISIBLE);
    }

    @Test
    public void sentCommentIsPostedAndListedOnce() throws Exception {
        CommentsActivity activity = open("105");
        waitForNames(activity, 4);
        send(activity, "Ann", "Great match");
        // The sent comment is listed first, and the list grows from four rows to five.
        assertEquals("Ann", waitForNames(activity, 5).get(0));
        assertEquals(activity.getString(R.string.comment_sent), snackbar(activity));

        // Pull to refresh loads the list again without repeating it.
        CommentsFragment fragment = (CommentsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.comments_container);
        // Called directly, as a swipe would trigger it.
        fragment.onRefresh();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.comments_swipe_refresh);
        // Waits for both the end of the refresh and exactly five rows, so the check below sees the
        // reloaded list and not a half-updated one.
        NewsServerRule.waitFor(() -> !swipe.isRefreshing() && NewsServerRule.texts(list(activity), R.id.commentName).size() == 5);
        assertEquals(Arrays.asList("Ann", "Nina", "Omar", "Kate", "Edin"), NewsServerRule.texts(list(activity), R.id.commentName));
    }

    @Test
    public void emptyFieldsShowTheirMessageAndPostNothing() throws Exception {
        CommentsActivity activity = open("105");
        waitForNames(activity, 4);
        // Trace: a blank name with empty text gives the message for both fields, a name without
        // text gives the content message, and text without a name gives the title message; the
        // whitespace-only name counts as empty.
        send(activity, " ", "");
        assertEquals(activity.getString(R.string.empty_fields), snackbar(activity));
        send(activity, "Ann", "");
        assertEquals(activity.getString(R.string.comment_content_required_field), snackbar(activity));
        send(activity, "", "Great match");
        assertEquals(activity.getString(R.string.comment_title_required_field), snackbar(activity));
        // Asked of the server directly: still four comments, so none of the three sends posted
        // anything.
        assertEquals(4, HttpUtil.getService().getComments("105", "0").execute().body().size());
    }

    @Test
    public void answersArrivingAfterTheScreenClosesAreDropped() throws Exception {
        // The server answers only once the screen has closed: first the comments, then a sent one.
        ActivityController<CommentsActivity> loading = start("105");
        // The block holds the server object's monitor while the screen goes from setup to destroy;
        // leaving the block releases it.
        synchronized (mNewsServer.server()) {
            loading.setup().pause().stop().destroy();
        }
        // Lets the late answers reach the main looper after destroy; the test fails if handling
        // them throws.
        runLooperAWhile();

        ActivityController<CommentsActivity> sending = start("105").setup();
        waitForNames(sending.get(), 4);
        synchronized (mNewsServer.server()) {
            send(sending.get(), "Ann", "Great match");
            sending.pause().stop().destroy();
        }
        runLooperAWhile();
        // Four plus the one sent: the post reached the server even though its answer came after
        // the screen closed.
        assertEquals(5, HttpUtil.getService().getComments("105", "0").execute().body().size());
    }

    private static void runLooperAWhile() throws Exception {
        // Fifty rounds of 20 ms give background work about a second, and each idle runs what that
        // work posted to the main looper.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the dialog with the button, fills it in and sends it. */
    private static void send(Activity activity, String name, String text) {
        activity.findViewById(R.id.addCommentFab).performClick();
        // Idling lets the dialog that the click opens show before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.commentTitleInput)).setText(name);
        ((EditText) dialog.findViewById(R.id.commentContentInput)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, so that its message or request is under way before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the newest Snackbar on the comments screen. */
    private static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup coordinator = (ViewGroup) activity.findViewById(R.id.fab_coordinator_layout);
        // Searching from the last child finds the Snackbar added most recently; children without
        // snackbar_text are skipped.
        for (int i = coordinator.getChildCount() - 1; i >= 0; i--) {
            TextView text = (TextView) coordinator.getChildAt(i).findViewById(android.support.design.R.id.snackbar_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        // Null when no Snackbar is showing.
        return null;
    }
}
