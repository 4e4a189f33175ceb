package com.zalteno.cafe.ba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (not a test): the host's part only. It starts the news server replacement, launches
 * the app through its launcher intent with the proxy settings pointing at the server, lets the
 * first page load and prints the tabs and the listed articles' titles.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Rule
    public final NewsServerRule mNewsServer = new NewsServerRule();

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        NewsServerRule.waitFor(() -> firstList(activity) != null && firstList(activity).getAdapter().getItemCount() > 1);

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        StringBuilder screen = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            screen.append(i == tabs.getSelectedTabPosition() ? " [" : " ").append(tabs.getTabAt(i).getText())
                    .append(i == tabs.getSelectedTabPosition() ? "]" : "");
        }
        screen.append("\nArticles:");
        for (String title : NewsServerRule.titles(firstList(activity))) {
            screen.append("\n  ").append(title);
        }
        System.out.println(screen);
    }

    private static RecyclerView firstList(Activity activity) {
        View list = activity.findViewById(R.id.recyclerView);
        return list instanceof RecyclerView && ((RecyclerView) list).getAdapter() != null ? (RecyclerView) list : null;
    }
}
