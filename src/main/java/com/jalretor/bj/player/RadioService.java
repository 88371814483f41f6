/*
 * Plays one stream through a single MediaPlayer, which is created with the service and released
 * with it. playOrPause toggles pause and play when given the URL already loaded. Otherwise it
 * resets the player and prepares the new stream in the background. Each change posts a
 * PlaybackStatus string on the default EventBus, and an error forgets the URL.
 */
package com.jalretor.bj.player;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

public class RadioService extends Service
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    public class LocalBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private MediaPlayer player;
    private String streamURL;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    // Pauses or restarts the stream already loaded, else loads this one.
    public void playOrPause(String streamURL, String stationName) {
        // streamURL must not be null. Example: choosing A, then A again, then A again. The first
        // call loads A, the second pauses it and the third resumes it.
        if (streamURL.equals(this.streamURL)) {
            if (player.isPlaying()) {
                player.pause();
                post(PlaybackStatus.PAUSED);
            } else {
                player.start();
                post(PlaybackStatus.PLAYING);
            }
            return;
        }
        this.streamURL = streamURL;
        // reset returns the player to idle, the only state in which setDataSource is accepted.
        player.reset();
        try {
            player.setDataSource(streamURL);
            player.prepareAsync();
            post(PlaybackStatus.LOADING);
        } catch (IOException e) {
            // Routed through onError, so a bad source posts ERROR and forgets the URL just as a
            // playback failure does.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        post(PlaybackStatus.PLAYING);
    }

    // A failed stream is loaded anew when chosen again.
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        streamURL = null;
        post(PlaybackStatus.ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call an
        // OnCompletionListener.
        return true;
    }

    private void post(String status) {
        EventBus.getDefault().post(status);
    }
}
