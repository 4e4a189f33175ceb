package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Google Play services' task service: each start by GcmNetworkManager runs
 * onRunTask with the task's tag on a thread of its own.
 */
public abstract class GcmTaskService extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                onRunTask(new TaskParams(intent == null ? null : intent.getStringExtra(GcmNetworkManager.EXTRA_TAG)));
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onInitializeTasks() {
    }

    public abstract int onRunTask(TaskParams params);
}
