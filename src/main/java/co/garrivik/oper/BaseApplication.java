/*
 * Sets up the process-wide ad state when the app starts, then forwards every Activity lifecycle
 * event to AdManager through one registered callback. AppStart.mApp and BaseAgent.HANDLER are
 * filled before any Activity exists, so code reached from the callbacks can rely on them.
 * BaseAgent.currentActivity follows the Activity most recently created or resumed, and it is
 * cleared only when that same Activity is destroyed. AdManager.initData runs once per process,
 * right after AdManager.onCreate for the first Activity.
 */
package co.garrivik.oper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import co.garrivik.oper.nads.AdManager;
import co.garrivik.oper.plugin.AppStart;
import co.garrivik.oper.plugin.BaseAgent;

/**
 * The game's application: keeps the app and the current Activity for the ad SDKs and hands the
 * Activity lifecycle to AdManager. The ad data is set going with the first Activity, which some
 * SDKs need at their init.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppStart.mApp = this;
        // Bound to the main looper, so work posted through it runs on the UI thread whatever
        // thread posts it.
        BaseAgent.HANDLER = new Handler(Looper.getMainLooper());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Per-process flag for the single initData call; it lives as long as the registered
            // callback.
            private boolean inited;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                BaseAgent.currentActivity = activity;
                AdManager.getInstance().onCreate(activity);
                if (!inited) {
                    inited = true;
                    AdManager.getInstance().initData();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AdManager.getInstance().onStart(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                BaseAgent.currentActivity = activity;
                AdManager.getInstance().onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AdManager.getInstance().onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AdManager.getInstance().onStop(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AdManager.getInstance().onDestroy(activity);
                // Compared by identity: if another Activity has already resumed, its reference is
                // kept.
                if (BaseAgent.currentActivity == activity) {
                    BaseAgent.currentActivity = null;
                }
            }
        });
    }
}
