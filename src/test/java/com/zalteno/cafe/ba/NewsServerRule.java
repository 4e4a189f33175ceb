package com.zalteno.cafe.ba;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.rules.ExternalResource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the news server replacement on a free port of this machine and points the JVM's proxy
 * settings at it, as the host does; helpers wait for the app's asynchronous work.
 */
public class NewsServerRule extends ExternalResource {

    private NewsServer mServer;

    @Override
    protected void before() throws Throwable {
        mServer = NewsServer.start(0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getPort()));
    }

    @Override
    protected void after() {
        mServer.stop();
    }

    public NewsServer server() {
        return mServer;
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /**
     * The article titles that a list's adapter shows, each row bound as the list binds it.
     */
    public static List<String> titles(RecyclerView list) {
        return texts(list, R.id.articleTitle);
    }

    /**
     * The texts of the given view in each row of a list, each row bound as the list binds it.
     */
    public static List<String> texts(RecyclerView list, int viewId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = (TextView) holder.itemView.findViewById(viewId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
