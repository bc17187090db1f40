/*
 * Keeps one lazily created shared instance holding at most one MediaPlayer; starting a new play
 * stops and releases the previous player first. A partial wake lock is taken once playback starts,
 * and stopAudio does not release it: only releaseWakeLock does. getDuration is a static helper
 * that opens a separate player just to read the length.
 */
package cn.pelteno.common.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.blankj.utilcode.util.Utils;

/**
 * Plays a recorded audio file, keeping the CPU awake while it plays.
 */
public class AudioPlaybackManager {
    private static AudioPlaybackManager sInstance;
    private MediaPlayer mMediaPlayer;
    private PowerManager.WakeLock mWakeLock;

    public static AudioPlaybackManager getInstance() {
        if (sInstance == null) {
            sInstance = new AudioPlaybackManager();
        }
        return sInstance;
    }

    public void playAudio(String path, MediaPlayer.OnCompletionListener listener) {
        stopAudio();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setOnCompletionListener(listener);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            acquireWakeLock();
        } catch (Exception e) {
            e.printStackTrace();
            // Kept before stopAudio clears the field, so the listener receives the already
            // released player and learns that playback ended, just as on a normal completion.
            MediaPlayer failed = mMediaPlayer;
            stopAudio();
            if (listener != null) {
                listener.onCompletion(failed);
            }
        }
    }

    public void stopAudio() {
        if (mMediaPlayer == null) {
            return;
        }
        try {
            // stop throws IllegalStateException when the player never got to a prepared or started
            // state; catching it lets release still run.
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    private void acquireWakeLock() {
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) Utils.getApp().getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "record:playback");
            // Not reference counted, so one release frees the lock however many plays acquired it.
            mWakeLock.setReferenceCounted(false);
        }
        mWakeLock.acquire();
    }

    public void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * Length of the audio file in milliseconds, 0 when it cannot be read.
     */
    public static int getDuration(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return player.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            // Runs on both the success and failure paths, after the return value has been read.
            player.release();
        }
    }
}
