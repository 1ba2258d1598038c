/*
 * Plays one voice note at a time through a single shared MediaPlayer and reports its progress to
 * the last VoicePlayCallBack set. startPlay first tears down any current player, then prepares the
 * new one asynchronously. Playback begins only in the prepared callback, which sets mPlaying and
 * starts a self-rescheduling progress tick on the main looper. Completion, player errors and
 * setDataSource failures all go through finish, which releases the player and then reports
 * playFinish.
 */
package com.bribedor.ld_fastpower.RecordViews;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.orhanobut.logger.Logger;

/**
 * Plays one voice note at a time with MediaPlayer, from a local path or a URL, and reports the
 * playback to the VoicePlayCallBack set last.
 */
public class VoiceManager {

    /**
     * Time in ms between playDoing callbacks; the first one arrives 500 ms after playback starts.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private static VoiceManager instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    private VoicePlayCallBack mVoicePlayCallBack;
    private String mCurrentPath;
    private boolean mPlaying = false;

    /**
     * Reposts itself until release clears mPlaying or nulls the player; release also removes any
     * pending post, so a stale tick cannot report the next note's path.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer == null || !mPlaying) {
                return;
            }
            if (mVoicePlayCallBack != null) {
                long position = mMediaPlayer.getCurrentPosition();
                mVoicePlayCallBack.playDoing(position, mCurrentPath);
            }
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private VoiceManager() {
    }

    public static synchronized VoiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceManager();
        }
        return instance;
    }

    public void setVoicePlayListener(VoicePlayCallBack callBack) {
        mVoicePlayCallBack = callBack;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Stops what plays now (if anything) and plays the note at path.
     */
    public void startPlay(String path) {
        // Tearing down the old player here sends no playFinish for the note it was playing; only
        // finish does that.
        release();
        mCurrentPath = path;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            // mPlaying turns true only here, so isPlaying stays false while a URL is still being
            // fetched and prepared.
            mPlaying = true;
            if (mVoicePlayCallBack != null) {
                long total = mp.getDuration();
                mVoicePlayCallBack.voiceTotalLength(total, formatLength(total));
                mVoicePlayCallBack.playStart();
            }
            mHandler.postDelayed(mProgressRunnable, PROGRESS_INTERVAL);
        });
        mMediaPlayer.setOnCompletionListener(mp -> finish());
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener and playFinish is not reported twice.
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Logger.e("语音播放出错:" + what + "," + extra);
            finish();
            return true;
        });
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.e("语音播放失败:" + e.getMessage());
            finish();
        }
    }

    /**
     * Stops playback; the listener hears playFinish.
     */
    public void stopPlay() {
        // With no player, no playFinish is sent.
        if (mMediaPlayer == null) {
            return;
        }
        finish();
    }

    private void finish() {
        // Releasing before the callback means a listener that calls startPlay from playFinish gets
        // a player that this method does not tear down afterwards.
        release();
        if (mVoicePlayCallBack != null) {
            mVoicePlayCallBack.playFinish();
        }
    }

    private void release() {
        mHandler.removeCallbacks(mProgressRunnable);
        mPlaying = false;
        if (mMediaPlayer != null) {
            try {
                // stop throws IllegalStateException while prepareAsync is still pending; the
                // release below runs anyway.
                mMediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Milliseconds as whole seconds with a trailing ", e.g. 5300 gives 5".
     */
    static String formatLength(long millis) {
        // Rounds to whole seconds with a minimum of 1, e.g. 200 ms gives round(0.2)=0, raised to
        // 1"; 1500 ms gives round(1.5)=2".
        return Math.max(1, Math.round(millis / 1000.0)) + "\"";
    }

    public interface VoicePlayCallBack {

        void voiceTotalLength(long total, String voiceLengthStr);

        void playStart();

        void playPause();

        void playDoing(long progress, String currentVoicePath);

        void playFinish();
    }
}
