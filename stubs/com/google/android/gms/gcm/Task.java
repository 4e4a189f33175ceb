package com.google.android.gms.gcm;

/**
 * Stand-in for Google Play services' scheduled task: the service it starts and its tag.
 */
public abstract class Task {

    final Class mService;
    final String mTag;

    Task(Class service, String tag) {
        mService = service;
        mTag = tag;
    }
}
