package com.zalteno.cafe.ba;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the news server replacement on a free port of this machine and points the JVM's proxy
 * settings at it, as the host does; helpers run services and wait for the app's asynchronous work.
 */
public class NewsServerRule extends ExternalResource {

    private NewsServer mServer;
    private HttpServer mFailing;

    @Override
    protected void before() throws Throwable {
        // Each test has a new application and main looper; Picasso and EventBus would keep those
        // of the test that made their default instances, and the subscribers registered there.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        mServer = NewsServer.start(0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getPort()));
    }

    @Override
    protected void after() {
        mServer.stop();
        if (mFailing != null) {
            mFailing.stop(0);
        }
    }

    /**
     * With true, the news server stops and a server that answers every request with status 500
     * takes its place; with false, a fresh news server comes back.
     */
    public void answerErrors(boolean errors) throws IOException {
        if (errors) {
            mServer.stop();
            mFailing = HttpServer.create(new InetSocketAddress(0), 0);
            mFailing.createContext("/", exchange -> {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            mFailing.start();
        } else {
            mFailing.stop(0);
            mServer = NewsServer.start(0);
        }
        System.setProperty("http.proxyPort", String.valueOf(errors ? mFailing.getAddress().getPort() : mServer.getPort()));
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
     * Runs a service with the intent, as the host starts it, until it stops itself; the main
     * looper does not run meanwhile.
     */
    public static void runService(Class<? extends Service> service, Intent intent) throws Exception {
        Service started = Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
        for (long end = System.currentTimeMillis() + 10000; !shadowOf(started).isStoppedBySelf(); Thread.sleep(10)) {
            assertTrue("service still running", System.currentTimeMillis() < end);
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
