package com.appnext.appnextsdk.API;

import android.content.Context;

/**
 * Stand-in for the Appnext SDK: the native ad object, used only for its version id.
 */
public class Native {
    public Native(Context context, String placementId) {
    }

    public String getVID() {
        return "stand-in";
    }
}
