// Stand-in for the Mintegral SDK: init with a non-empty app id and key starts it on the main looper.
package com.mintegral.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    /** Stand-in state: true once init has run with an app id and key; ads load only then. */
    public static boolean initialized;

    /**
     * Ignored here; the Mintegral SDK records the user's consent status for that key.
     */
    public void setUserPrivateInfoType(Context context, String key, int status) {}

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(final Map<String, String> config, Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                initialized = !TextUtils.isEmpty(config.get("appId")) && !TextUtils.isEmpty(config.get("appKey"));
            }
        });
    }
}
