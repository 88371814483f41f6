/*
 * Keeps one app-open ad ready and shows it each time the whole process returns to the foreground.
 * The activity callbacks record which activity started last, and the process lifecycle observer
 * fires onStart. The constructor registers both before it fetches the first ad. The ad and the
 * activity are the only shared state, and each shown ad is dropped and replaced by a fresh load.
 */
package com.jalretor.bj;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

// Shows an app-open ad over the current activity each time the app comes to the foreground.
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private final Application application;
    /**
     * Null until a load succeeds, and null again right after each show. Only the loaded callback
     * sets it, so a failed load leaves nothing to show.
     */
    private AppOpenAd appOpenAd;
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        fetchAd();
    }

    public void fetchAd() {
        AppOpenAd.load(application, application.getString(R.string.admob_app_open),
                new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    // Called through AppOpenManager_LifecycleAdapter.
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (appOpenAd != null && currentActivity != null) {
            appOpenAd.show(currentActivity, new FullScreenContentCallback() { });
            // Cleared before fetchAd rather than after it: if the next load reports back at once,
            // clearing afterwards would wipe the new ad.
            appOpenAd = null;
            fetchAd();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Identity check, so destroying an older activity does not clear the one in front.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityResumed(Activity activity) { }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
}
