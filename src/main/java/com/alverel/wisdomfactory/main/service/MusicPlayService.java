/*
 * Keeps one MediaPlayer in a static field, so start commands, the control receiver and release all
 * act on the same player. A start command with a position releases the current player and builds a
 * new one, while a cancel command releases it and stops the service. The receiver lives from
 * onCreate to onDestroy.
 */
package com.alverel.wisdomfactory.main.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import com.alverel.wisdomfactory.main.R;

/**
 * Plays the app's tracks: "position" starts that track, a control broadcast toggles play/pause,
 * "type" = "cancel" stops and releases the player.
 */
public class MusicPlayService extends Service {
    public static final String ACTION_MUSIC_CONTROL = "com.alverel.wisdomfactory.action.MUSIC_CONTROL";
    public static final String EXTRA_CONTROL_TYPE = "control_type";
    private static final int[] TRACKS = {R.raw.jal_music};
    public static MediaPlayer mediaPlayer;

    private final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only control type 1 toggles; a missing extra reads as 0 and does nothing, as does a
            // broadcast before any track has started.
            if (intent.getIntExtra(EXTRA_CONTROL_TYPE, 0) == 1 && mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) mediaPlayer.pause(); else mediaPlayer.start();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(ACTION_MUSIC_CONTROL);
        // Android 13 and later require an export flag for receivers registered at runtime; not
        // exported keeps outside apps' broadcasts from reaching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(controlReceiver, filter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(controlReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "cancel".equals(intent.getStringExtra("type"))) {
            release();
            stopSelf();
        } else if (intent != null && intent.hasExtra("position")) {
            // Releasing first means a second start never leaves the old player running beside the
            // new one.
            release();
            // The position indexes TRACKS, which has one entry, so only 0 is valid; create returns
            // null when the track cannot be prepared.
            mediaPlayer = MediaPlayer.create(this, TRACKS[intent.getIntExtra("position", 0)]);
            if (mediaPlayer != null) mediaPlayer.start();
        }
        return START_NOT_STICKY;
    }

    private static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(controlReceiver);
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
