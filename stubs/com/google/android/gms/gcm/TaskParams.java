package com.google.android.gms.gcm;

/**
 * Stand-in for Google Play services' task parameters: the tag of the task that runs.
 */
public class TaskParams {

    private final String mTag;

    public TaskParams(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }
}
