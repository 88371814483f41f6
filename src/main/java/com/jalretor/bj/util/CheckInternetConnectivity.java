/*
 * Reads the active network once per checkConnectivity call and leaves the answer in isOnline.
 * isOnline is false until the first call and never refreshes itself.
 */
package com.jalretor.bj.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConnectivity {
    private final Context context;
    public boolean isOnline;

    public CheckInternetConnectivity(Context context) {
        this.context = context;
    }

    public void checkConnectivity() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        isOnline = network != null && network.isConnected();
    }
}
