package com.google.android.gms.gcm;

/**
 * Stand-in for Google Play services' one-off task. This host runs it at once, so the window,
 * network and charging settings are accepted and not used.
 */
public class OneoffTask extends Task {

    private OneoffTask(Builder builder) {
        super(builder.mService, builder.mTag);
    }

    public static class Builder {
        private Class mService;
        private String mTag;

        public Builder setService(Class service) {
            mService = service;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetwork) {
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
