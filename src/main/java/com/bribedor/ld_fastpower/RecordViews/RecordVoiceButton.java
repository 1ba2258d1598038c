package com.bribedor.ld_fastpower.RecordViews;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.RecordEvent;
import com.bribedor.ld_fastpower.util.T;
import com.orhanobut.logger.Logger;

import java.io.File;

/**
 * Records a voice note with MediaRecorder: a click starts recording into a new file, the next
 * click stops it and hands the note to EnRecordVoiceListener.onFinishRecord. Without the
 * microphone permission a click posts RecordEvent(false) so the screen can ask for it.
 */
public class RecordVoiceButton extends AppCompatButton implements View.OnClickListener {

    /**
     * Notes shorter than this are dropped.
     */
    private static final long MIN_LENGTH = 1000;

    private EnRecordVoiceListener mListener;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    private CharSequence mIdleText;

    public RecordVoiceButton(Context context) {
        super(context);
        init();
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordVoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(this);
    }

    public void setEnrecordVoiceListener(EnRecordVoiceListener listener) {
        mListener = listener;
    }

    /**
     * Also called directly (with a null view) by the card around the button.
     */
    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        if (mRecorder != null) {
            stopRecord();
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            EventBusUtils.post(new RecordEvent(false));
            return;
        }
        startRecord();
    }

    private void startRecord() {
        File dir = getContext().getExternalFilesDir("voice");
        if (dir == null) {
            dir = new File(getContext().getFilesDir(), "voice");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mFile = new File(dir, System.currentTimeMillis() + ".amr");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            Logger.e("录音失败:" + e.getMessage());
            releaseRecorder();
            deleteFile();
            T.showShort(getContext(), "录音失败，请检查录音权限");
            if (mListener != null) {
                mListener.onCancelRecord();
            }
            return;
        }
        mStartTime = SystemClock.elapsedRealtime();
        mIdleText = getText();
        setText("正在录音，点击结束");
    }

    private void stopRecord() {
        long length = SystemClock.elapsedRealtime() - mStartTime;
        boolean stopped = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was captured yet.
            stopped = false;
        }
        releaseRecorder();
        setText(mIdleText);
        if (!stopped || length < MIN_LENGTH) {
            deleteFile();
            T.showShort(getContext(), "录音时间太短");
            if (mListener != null) {
                mListener.onCancelRecord();
            }
            return;
        }
        if (mListener != null) {
            mListener.onFinishRecord(length, Math.round(length / 1000.0) + "\"", mFile.getName(), mFile.getAbsolutePath());
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void deleteFile() {
        if (mFile != null && mFile.exists()) {
            mFile.delete();
        }
        mFile = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recording still running when the screen closes is dropped.
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException ignored) {
                // nothing captured
            }
            releaseRecorder();
            deleteFile();
        }
        super.onDetachedFromWindow();
    }

    public interface EnRecordVoiceListener {

        /**
         * @param voiceLength length in ms
         * @param strLength   length as shown, e.g. 5"
         * @param voiceName   file name
         * @param voicePath   absolute path of the file
         */
        void onFinishRecord(long voiceLength, String strLength, String voiceName, String voicePath);

        void onCancelRecord();
    }
}
