package cn.pelteno.common.record;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records the microphone to an m4a (MPEG-4 / AAC) file.
 */
public class AudioRecordManager {
    private static AudioRecordManager sInstance;
    private MediaRecorder mMediaRecorder;
    private String mFilePath;

    public static AudioRecordManager getInstance() {
        if (sInstance == null) {
            sInstance = new AudioRecordManager();
        }
        return sInstance;
    }

    /**
     * Prepares a recorder writing to filePath.
     */
    public void init(String filePath) throws IOException {
        stopRecord();
        mFilePath = filePath;
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setOutputFile(mFilePath);
        mMediaRecorder.prepare();
    }

    public void startRecord() {
        mMediaRecorder.start();
    }

    /**
     * Stops and releases the recorder; does nothing when none is running.
     */
    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet
            e.printStackTrace();
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
    }
}
