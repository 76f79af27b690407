// Stand-in for the Tapjoy SDK: connect with a non-empty key succeeds on the main looper; placements
// are made by name.
package com.tapjoy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Hashtable;

public class Tapjoy {
    private static boolean connected;

    public static void setUserConsent(String consent) {}

    public static void subjectToGDPR(boolean gdpr) {}

    public static boolean isConnected() {
        return connected;
    }

    /**
     * The key is only checked for being non-empty here; Tapjoy checks it with its servers before
     * reporting success.
     */
    public static void connect(Activity activity, final String sdkKey, Hashtable<String, Object> flags, final TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                connected = !TextUtils.isEmpty(sdkKey);
                if (connected) listener.onConnectSuccess();
                else listener.onConnectFailure();
            }
        });
    }

    public static void setActivity(Activity activity) {}

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void onActivityStart(Activity activity) {}

    public static void onActivityStop(Activity activity) {}
}
