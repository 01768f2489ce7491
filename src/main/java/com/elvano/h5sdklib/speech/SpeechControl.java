/*
 * Turns the public speech calls into work on the recorder handler and the shared player. init must
 * run first: it keeps the application context, stores an optional local path in SpeechConfig, runs
 * the folder cleanup and creates the SAudioHandler. An exception there is printed and leaves audio
 * null, which startRecord then reports as uninitialized. Recording writes a PCM file into the pcm
 * folder, and playback resolves an id to a wav file in the wav folder.
 */
package com.elvano.h5sdklib.speech;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.text.TextUtils;

import com.elvano.h5sdklib.speech.audio.SAudioHandler;
import com.elvano.h5sdklib.speech.audio.SPlayManager;
import com.elvano.h5sdklib.speech.callback.SAudioCallBack;
import com.elvano.h5sdklib.speech.callback.SPlayCallBack;
import com.elvano.h5sdklib.utils.H5SDKLog;

import java.io.File;

/**
 * 语音录制与播放的功能类
 */
public class SpeechControl {
    private static SpeechControl instance = null;
    private Context context;
    private SAudioHandler audio;

    private SpeechControl() {
    }

    public static synchronized SpeechControl getInstance() {
        if (instance == null) {
            instance = new SpeechControl();
        }
        return instance;
    }

    public void init(Activity activity) {
        init(activity, null);
    }

    public void init(Activity activity, String localPath) {
        if (activity == null) {
            throw new NullPointerException("'context' can't be null");
        }
        // The application context is kept rather than the activity itself.
        this.context = activity.getApplicationContext();
        if (!TextUtils.isEmpty(localPath)) {
            SpeechConfig.getInstance().setmLocalPath(localPath);
        }
        try {
            FileManager.getInstance().init(activity);
            audio = new SAudioHandler();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pausePlay() {
        SPlayManager.getInstance().pausePlay();
    }

    public void rePlay() {
        SPlayManager.getInstance().rePlay();
    }

    public void startPlay(String playId, SPlayCallBack callback) {
        // SPlayManager stores the resolved file path as playingId, so this branch only matches
        // when the caller passes that same path string; a paused clip then resumes and a playing
        // one is left alone.
        if (SPlayManager.getInstance().playingId.equals(playId)) {
            if (SPlayManager.getInstance().isPause) {
                SPlayManager.getInstance().rePlay();
            } else {
                H5SDKLog.d("SpeechControl:startPlay|资源Id一样，停止播放");
            }
            return;
        }
        try {
            // playId may be a full path. If no file exists there, it is treated as a name under
            // the wav directory with ".wav" appended, the form recordings are written in.
            String filePath = playId;
            if (!new File(filePath).exists()) {
                filePath = FileManager.getInstance().getAmrDirectory() + "/" + playId + ".wav";
            }

            SPlayManager.getInstance().startPlay(context, filePath, callback);

        } catch (Exception e) {
            callback.onCompleted(-1050, "the SDK internal exception");
        }
    }

    public void startRecord(SAudioCallBack callback) {
        if (context == null) {
            callback.onCompleted(-1010, "uninitialized,'context' can't be null", 0, null);
            return;
        } else if (audio == null) {
            callback.onCompleted(-1010, "uninitialized,'audio' can't be null", 0, null);
            return;
        } else if (audio.getAudioRecord() != null) {
            callback.onCompleted(-1022, "is the tape,please don't repeat", 0, null);
            return;
        }
        try {
            String dicPath = FileManager.getInstance().getPcmDirectory();
            String filePath = dicPath + "/" + FileManager.getInstance().getFileName() + ".pcm";
            // Records mono 16-bit PCM at 8000 Hz into a file named from getFileName with a .pcm
            // suffix.
            audio.init(AudioFormat.CHANNEL_IN_MONO, 8000, AudioFormat.ENCODING_PCM_16BIT, filePath);
            audio.start(context, callback);
        } catch (Exception e) {
            // Releasing the recorder here clears getAudioRecord, so the next startRecord is not
            // refused with -1022.
            audio.releaseAudioRecord();
            callback.onCompleted(-1050, "the SDK internal exception", 0, null);
        }
    }

    public void stopPlay() {
        SPlayManager.getInstance().stopPlay();
    }

    public void stopRecord() {
        // Only asks the running task to stop; the result arrives later through the callback given
        // to startRecord.
        if (audio != null) {
            audio.stop();
        }
    }

}
