/*
 * Plays one audio url at a time in a sticky service that exposes itself through a static instance,
 * set in onCreate and cleared in onDestroy. play releases any current player, builds a new one and
 * prepares it asynchronously, starting it once prepared. Completion or error frees a player only
 * if it is still the current one. play and release synchronize on the service, so the player field
 * changes under one lock.
 */
package com.cyvotia.app808750.media.audio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.systems.LogSystem;

/**
 * Background service playing one audio url at a time with a MediaPlayer. AudioSystem starts it;
 * AudioServiceClient reaches the running instance.
 */
public class AudioService extends Service {

    /** The running service, null when none runs */
    private static AudioService instance;

    /**
     * Null when idle; every call to play replaces it.
     */
    private MediaPlayer player;

    static AudioService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps running until stopped, so playback goes on when the screens change.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients reach the service through getInstance, not through a binder.
        return null;
    }

    /**
     * Stops what is playing and starts playing the url once it is prepared.
     *
     * @return false if the url could not be opened
     */
    public synchronized boolean play(String url) {
        // Released first so that two players never play at once.
        release();

        try {
            LogSystem.getLogger().info("Playing audio [" + url + "]");
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A newer play may already have replaced player; release(mp) compares the two,
                    // so an old player's completion cannot free the new one.
                    release(mp);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogSystem.getLogger().warn("Audio playback failed.  What [" + what + "], Extra [" + extra + "]");
                    release(mp);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            player.setDataSource(url);
            player.prepareAsync();
            // prepareAsync returns at once, so true only means the source was set; later failures
            // reach the error listener.
            return true;
        } catch (Exception e) {
            ErrorHandler.handleException(e);
            release();
            return false;
        }
    }

    /**
     * Stops playback and frees the player.
     */
    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Frees the player only if it is still the current one.
     */
    private synchronized void release(MediaPlayer mp) {
        if (mp == player) {
            release();
        }
    }

    @Override
    public void onDestroy() {
        release();
        // A newer instance may already have replaced the static field, so the field is cleared
        // only while it still holds this one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
