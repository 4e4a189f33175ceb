package com.google.android.gms.gcm;

/**
 * Stand-in for Google Play services' cloud messaging constants.
 */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
