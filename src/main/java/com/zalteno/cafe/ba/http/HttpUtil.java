package com.zalteno.cafe.ba.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpUtil {

    /**
     * The news server's address. Its real host is not known here, so this is a placeholder.
     */
    public static final String BASE_URL = "http://news.example.com/";

    private static NewsDBService sService;

    /**
     * The scalars converter comes first so the Call<String> posts get the plain answer. Callbacks
     * run on the main thread.
     */
    public static synchronized NewsDBService getService() {
        if (sService == null) {
            sService = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build()
                    .create(NewsDBService.class);
        }
        return sService;
    }
}
