package com.google.android.gms.common.api;

import android.os.Bundle;

/**
 * Stand-in for the Google Play services client: only the callback interface is used.
 */
public abstract class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }
}
