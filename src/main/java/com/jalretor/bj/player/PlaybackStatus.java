/*
 * Each value is posted to EventBus as a bare String, so subscribers must compare it with equals
 * against these constants.
 */
package com.jalretor.bj.player;

// The statuses that RadioService posts to EventBus, as MainActivity.onEvent reads them.
public class PlaybackStatus {
    public static final String LOADING = "PlaybackStatus_LOADING";
    public static final String PLAYING = "PlaybackStatus_PLAYING";
    public static final String PAUSED = "PlaybackStatus_PAUSED";
    public static final String ERROR = "PlaybackStatus_ERROR";
}
