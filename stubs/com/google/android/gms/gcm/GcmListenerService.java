package com.google.android.gms.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Google Play services' push receiver service. The host delivers a message by
 * starting the service with the RECEIVE action: the "from" extra is the sender, the other extras
 * are the data. onMessageReceived runs on the service's worker thread.
 */
public abstract class GcmListenerService extends IntentService {

    public GcmListenerService() {
        super("GcmListenerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            String from = data.getString("from");
            data.remove("from");
            onMessageReceived(from, data);
        }
    }

    public abstract void onMessageReceived(String from, Bundle data);
}
