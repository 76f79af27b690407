/*
 * Both fields start null; code that posts to HANDLER depends on it having been set.
 */
package co.garrivik.oper.plugin;

import android.app.Activity;
import android.os.Handler;

/**
 * The main-looper handler that ad work is posted to, and the Activity in front.
 */
public class BaseAgent {
    public static Handler HANDLER;
    public static Activity currentActivity;
}
