package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network SDK: start-up. Test hook: {@link #initialized} tells whether
 * initialize ran.
 */
public class AudienceNetworkAds {
    public static boolean initialized;

    public static void initialize(Context context) {
        // Only sets the flag; the real call starts the SDK's initialization.
        initialized = true;
    }
}
