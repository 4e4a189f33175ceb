package com.zalteno.cafe.ba.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Service for manage generation of token
 */
public class CafeInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "CafeInstanceIDListenerService";

    @Override
    public void onTokenRefresh() {
        // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // The refresh only starts RegistrationIntentService, which fetches the new token and sends
        // it.
        startService(intent);
    }
}
