// Stand-in for the Google Mobile Ads SDK (see README.md).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    // A load succeeds at once.
    public void loadAd(AdRequest request) {
        // Only logs; the SDK's loadAd fetches an ad over the network.
        Log.i("AdView", "Banner loaded: " + adUnitId);
    }
}
