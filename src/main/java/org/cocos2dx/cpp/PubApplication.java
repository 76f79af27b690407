/*
 * Application that runs the inherited startup and logs a debug line, and enables MultiDex once its
 * base context is attached.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import co.garrivik.oper.BaseApplication;

public class PubApplication extends BaseApplication
{
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("BaseApplication","BaseApplication 111111");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after the super call, which supplies the context MultiDex needs.
        MultiDex.install(this);
    }
}
