/*
 * Public entry for recording and playback: it checks arguments and hands each call to the
 * SpeechControl singleton. init must be called before recording or playing. The static volumeable
 * and volumeTime settings are read by the recording task to decide whether, and how often, volume
 * levels are reported.
 */
package com.elvano.h5sdklib.speech;

import android.app.Activity;
import android.text.TextUtils;

import com.elvano.h5sdklib.speech.callback.SAudioCallBack;
import com.elvano.h5sdklib.speech.callback.SPlayCallBack;

/**
 * 语音识别与播放功能的接口类
 */
public class SpeechSdk {
    private static SpeechSdk instance;

    private SpeechSdk() {
    }

    public static synchronized SpeechSdk getInstance() {
        if (instance == null) {
            instance = new SpeechSdk();
        }
        return instance;
    }

    public void init(Activity context) {
        init(context, null);
    }
    /*
     *SDK的初始化
     */
    public void init(Activity activity, String localPath) {
        // Checked here as well as in SpeechControl, so a null activity fails before anything is
        // set up.
        if (activity == null) {
            throw new NullPointerException("'context' can't be null");
        }
        SpeechControl.getInstance().init(activity, localPath);
    }
    /**暂停播放
     *
     */
    public void pausePlay() {
        SpeechControl.getInstance().pausePlay();
    }

    public void rePlay() {
        SpeechControl.getInstance().rePlay();
    }
    /**
    *开始播放
    */
    public void startPlay(String playId, SPlayCallBack callback) {
        // A null callback throws because every later outcome, errors included, is reported through
        // it.
        if (callback == null) {
            throw new IllegalArgumentException("callback can't be null");
        }
        if (TextUtils.isEmpty(playId)) {
            // A null or empty id is answered at once with -1051 and a null message, without
            // touching the player.
            callback.onCompleted(-1051, null);
            return;
        }

        SpeechControl.getInstance().startPlay(playId, callback);
    }
    /**
    *开始录制
    */
    public void startRecord(SAudioCallBack callback) {
        if (callback == null) {
            throw new NullPointerException("'callback' can't be null");
        }
        SpeechControl.getInstance().startRecord(callback);
    }
    /**
    *停止播放
    */
    public void stopPlay() {
        SpeechControl.getInstance().stopPlay();
    }
    /**
    *停止录制
    */
    public void stopRecord() {
        SpeechControl.getInstance().stopRecord();
    }

    /**
     * 是否需要返回音量回调进度,true回调。
     */
    public static boolean volumeable = true;
    /**
     * 进度刷新的事件,默认500ms
     */
    public static int volumeTime = 500;


}
