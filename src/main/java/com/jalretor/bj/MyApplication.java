/*
 * Creates the app-open manager once per process, before any activity starts.
 */
package com.jalretor.bj;

import android.app.Application;

public class MyApplication extends Application {
    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
