package com.zalteno.cafe.ba.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.http.HttpUtil;
import com.zalteno.cafe.ba.util.LogUtils;
import com.zalteno.cafe.ba.util.PreferencesUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclass of {@link IntentService} which is responsible for retrieving a GCM token
 * for the app and sending it to server. The API is asynchronous and callback will
 * be provided to notify if the process was successful or not.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Locks on the shared TAG constant, so runs of this block within the process never
            // overlap.
            synchronized (TAG) {
                InstanceID instanceID = InstanceID.getInstance(this);
                String senderId = getString(R.string.gcm_defaultSenderId);
                // With no sender id no token is requested and "sent_token_to_server" is not saved.
                if (senderId.length() != 0) {
                    // This token is used to retrieve device  token
                    final String token = instanceID.getToken(senderId,
                            GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                    // You should store a boolean that indicates whether the generated token has been
                    // sent to your server. If the boolean is false, send the token to your server.
                    sendRegistrationToServer(token);
                }
            }
        } catch (Exception e) {
            // Any failure, including one from getToken, stores "sent_token_to_server" as false.
            Log.d(TAG, "Failed to complete token refresh", e);
            // also in failure case save info
            PreferencesUtil.savePrefs(this, "sent_token_to_server", false);
        }
    }

    /**
     * Persist registration to third-party servers.
     *
     * @param token The generated token from {@link com.google.android.gms.iid.InstanceID}
     */
    private void sendRegistrationToServer(final String token) {
        Log.i(TAG, "GCM Registration Token received");
        // create service and async call for sending a token to server
        Call<String> tokenCall = HttpUtil.getService().postToken(token);
        // enqueue returns at once; "sent_token_to_server" is saved when the server answers.
        tokenCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // save info about token in case all flow before passed successfully
                PreferencesUtil.savePrefs(RegistrationIntentService.this, "sent_token_to_server", response.isSuccessful());
                if (response.isSuccessful()) {
                    LogUtils.LOGD(TAG, "Token has been sent successfully");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                LogUtils.LOGD(TAG, "Error during sending token" + t);
                PreferencesUtil.savePrefs(RegistrationIntentService.this, "sent_token_to_server", false);
            }
        });
    }
}
