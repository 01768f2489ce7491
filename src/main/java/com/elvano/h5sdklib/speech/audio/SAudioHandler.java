/*
 * Owns the microphone AudioRecord and the target file for one recording at a time; init must be
 * called with the format and path before start. start begins capture and hands the work to an
 * IAudioAsync task, which reads these shared fields and calls releaseAudioRecord when done. stop
 * only signals that task.
 */
package com.elvano.h5sdklib.speech.audio;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.elvano.h5sdklib.speech.callback.SAudioCallBack;
import com.elvano.h5sdklib.utils.H5SDKLog;

import java.io.File;

/**
 * 对外提供的api，实现录制声音
 * 
 */
public class SAudioHandler {
    /**
     * Package-private limits read by IAudioAsync: a recording under 1,000 ms is discarded, and one
     * past 60,000 ms stops itself.
     */
    static int CACHE_MIN = 1000; //小于1秒钟则丢弃，抛出录制时间太短
    static int CACHE_MAX = 60 * 1000; //大于60秒钟自动停止

    File file = null;
    AudioRecord audioRecord = null;
    int bufferSize = 0;

    /**
     * 录制开始时间
     */
    long startTime = 0;
    /**
     * 录制结束时间
     */
    long stopTime = 0;

    /**
     * 上下文件对象
     */
    Context context = null;

    /**
     * 录音异步任务
     */
    private IAudioAsync audioAsync = null;

    public AudioRecord getAudioRecord() {
        return audioRecord;
    }

    public void init(int channelConfig, int sampleRateInHz, int format, String path) {
        file = new File(path);

        // The minimum buffer for these settings is also the read size passed to the task.
        bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, format);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, format, bufferSize);
    }

    public void releaseAudioRecord() {
        if (audioRecord != null) {
            /**
             * 当前对象的状态：
             * UNINITIALIZED：未初始化
             * INITIALIZED:已经初始化，可以开始录制了
             */
            if (AudioRecord.STATE_INITIALIZED == audioRecord.getState()) {
                audioRecord.stop();
                audioRecord.release();
            }
            audioRecord = null;
        }
    }

    /**
     * 开始录音
     * 
     * @param callBack
     */
    public void start(Context context, SAudioCallBack callBack) {
        H5SDKLog.d("SAudioHandler:start|startRecord");
        this.context = context;
        /*
         * 开始录音
         */
        audioRecord.startRecording();
        /*
         * 新建异步录音任务，并开始录音
         */
        audioAsync = new IAudioAsync(this, callBack);

        // Taken after startRecording and just before the task starts, so the time-limit and length
        // checks count from here.
        startTime = System.currentTimeMillis();

        audioAsync.execute(bufferSize);

    }

    /**
     * 停止录音
     */
    public void stop() {
        H5SDKLog.d("SAudioHandler:start|stopRecord");
        // Without an init and a start there is no task to signal, so the call does nothing.
        if (audioRecord == null || audioAsync == null) {
            return;
        }

        audioAsync.stop();
    }

}
