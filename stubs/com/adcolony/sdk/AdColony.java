package com.adcolony.sdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the AdColony SDK (not the real SDK), for AdColonySDK: configure starts it with an
 * app id and answers whether it started; an empty id does not start it.
 */
public class AdColony {

    public static boolean configure(Context context, String appId) {
        // Only checks the id here; the real configure also starts the SDK.
        return !TextUtils.isEmpty(appId);
    }
}
