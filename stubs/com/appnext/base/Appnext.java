package com.appnext.base;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the Appnext SDK: start-up and SDK parameters. Test hook: {@link #getParam(String)} reads a
 * parameter set by the app (e.g. "consent").
 */
public class Appnext {
    private static final HashMap<String, String> params = new HashMap<String, String>();

    /**
     * Does nothing here, while the real init starts the SDK.
     */
    public static void init(Context context) {
    }

    public static void setParam(String key, String value) {
        params.put(key, value);
    }

    public static String getParam(String key) {
        return params.get(key);
    }
}
