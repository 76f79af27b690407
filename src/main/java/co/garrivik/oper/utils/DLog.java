/*
 * Wraps android.util.Log under a single tag; d joins its parts with spaces and logs only in a
 * debuggable build, while the e methods always log.
 */
package co.garrivik.oper.utils;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import co.garrivik.oper.plugin.AppStart;

/**
 * The SDK's log: debug lines only in a debuggable app, errors always.
 */
public class DLog {
    private static final String TAG = "NGAds";

    public static boolean isDebug() {
        // Until AppStart.mApp is set, this is false and debug lines are dropped; the flag is read
        // from ApplicationInfo on every call.
        return AppStart.mApp != null && (AppStart.mApp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String... parts) {
        if (isDebug()) Log.d(TAG, TextUtils.join(" ", parts));
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, "", e);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
