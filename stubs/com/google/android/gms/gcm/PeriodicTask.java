package com.google.android.gms.gcm;

/**
 * Stand-in for Google Play services' periodic task: it runs once each period (in seconds). Flex
 * and persistence are accepted and not used.
 */
public class PeriodicTask extends Task {

    private final long mPeriod;

    private PeriodicTask(Builder builder) {
        super(builder.mService, builder.mTag);
        mPeriod = builder.mPeriod;
    }

    public long getPeriod() {
        return mPeriod;
    }

    public static class Builder {
        private Class mService;
        private String mTag;
        private long mPeriod;

        public Builder setService(Class service) {
            mService = service;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setPeriod(long periodSeconds) {
            mPeriod = periodSeconds;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            return this;
        }

        public Builder setFlex(long flexSeconds) {
            return this;
        }

        public PeriodicTask build() {
            return new PeriodicTask(this);
        }
    }
}
