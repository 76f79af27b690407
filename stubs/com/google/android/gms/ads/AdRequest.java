package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the Google Mobile Ads SDK: an ad request; the stand-in's loads do not depend on its settings.
 */
public class AdRequest {
    /** Error code the stand-in reports for a load with an empty ad unit id. */
    public static final int ERROR_INVALID_REQUEST = 1;

    public static class Builder {
        /**
         * These ignore their arguments, unlike the real builder.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
