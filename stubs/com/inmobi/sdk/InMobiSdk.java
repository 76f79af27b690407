// Stand-in for the InMobi SDK entry point: init with a non-empty account id starts the SDK on the main looper.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

public class InMobiSdk {
    public enum LogLevel { DEBUG }

    /** Stand-in state: true once init has run with a non-empty account id; ads load only then. */
    public static boolean initialized;

    /**
     * Ignored here; the InMobi SDK sets its log level with it.
     */
    public static void setLogLevel(LogLevel level) {}

    public static void init(Context context, final String accountId, JSONObject consent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                initialized = !TextUtils.isEmpty(accountId);
            }
        });
    }
}
