/*
 * Binds the application context to RadioService and forwards playback requests to the service
 * object that the local binder hands back. playOrPause works only after bind() and the later
 * onServiceConnected. Until then, and after a disconnect, service is null.
 */
package com.jalretor.bj.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class RadioManager {
    private static RadioManager instance;

    private final Context context;
    private RadioService service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((RadioService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    private RadioManager(Context context) {
        this.context = context;
    }

    // One manager for the application.
    public static RadioManager with(Context context) {
        Context application = context.getApplicationContext();
        // A different application context replaces the instance, and the old instance's connection
        // and service go with it.
        if (instance == null || instance.context != application) {
            instance = new RadioManager(application);
        }
        return instance;
    }

    public void bind() {
        // Binding is asynchronous: service is set only when onServiceConnected runs later on the
        // main thread.
        context.bindService(new Intent(context, RadioService.class), connection,
                Context.BIND_AUTO_CREATE);
    }

    public void unbind() {
        context.unbindService(connection);
    }

    public void playOrPause(String streamURL, String stationName) {
        service.playOrPause(streamURL, stationName);
    }
}
