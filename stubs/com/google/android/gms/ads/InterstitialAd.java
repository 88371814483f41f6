// Stand-in for the Google Mobile Ads SDK (see README.md).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // A load succeeds at once.
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // Only logs; the SDK's show displays the ad full screen.
        Log.i("InterstitialAd", "Shown: " + adUnitId);
    }
}
