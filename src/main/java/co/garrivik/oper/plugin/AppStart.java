/*
 * Keeps the Application in a static field so that ad code can reach a Context from anywhere.
 */
package co.garrivik.oper.plugin;

import android.app.Application;

/**
 * The running application, set by BaseApplication; the SDKs take it as their Context.
 */
public class AppStart {
    public static Application mApp;
}
