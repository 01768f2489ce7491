/*
 * Plays one audio file at a time with a single MediaPlayer held by a singleton. playingId and
 * isPause are public and are read by SpeechControl to decide whether to resume or skip a request.
 * The music stream is muted while a clip plays and while recording. It is unmuted when playback
 * completes or a recording task ends, and the AudioManager is fetched once from the first context
 * passed in.
 */
package com.elvano.h5sdklib.speech.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.elvano.h5sdklib.speech.callback.SPlayCallBack;
import com.elvano.h5sdklib.utils.H5SDKLog;

import java.io.IOException;

/**
 * 语音文件操作的服务类，提供音频的播放
 */

public class SPlayManager {
    private static SPlayManager instance = null;
    MediaPlayer mediaPlayer = null;
    /**
     * Callback of the clip now playing; it receives -1061 when a new clip replaces it.
     */
    private SPlayCallBack callback = null;
    public  boolean isPause=false;
    public String playingId="";
    private SPlayManager() {
    }
    private AudioManager audioManager = null;

    public static SPlayManager getInstance() {
        if (instance == null) {
            instance = new SPlayManager();
        }
        return instance;
    }
    public void lagerVoice(Context context){
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);//恢复正常声音
    }
    public void lowVoice(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // Muting is skipped when the music volume is already 0.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);//设置为静音
        }
    }
    public void pausePlay() {
        if (mediaPlayer != null) {
            // Only a clip that is actually playing is paused, so isPause is set only then.
            if (mediaPlayer.isPlaying()) {
                H5SDKLog.d("SPlayManager:pausePlay|暂停播放");
                mediaPlayer.pause();
                isPause=true;
            }
        }
    }

    public void rePlay() {
        if (mediaPlayer != null) {
            H5SDKLog.d("SPlayManager:rePlay|从中断点开始播放");
            // MediaPlayer.start resumes from the paused position; isPause is cleared whenever a
            // player exists.
            mediaPlayer.start();
            isPause=false;
        }
    }
    /**
     * 初始化并开始播放
     */
    public void startPlay(final Context context,String filePath, SPlayCallBack callback) {
        // Set before the null check and before prepare; a failed prepare or start clears it again.
        playingId=filePath;
        if (filePath != null) {
            // The earlier player is released first and its own callback is told of the
            // interruption before this.callback is replaced.
            if (mediaPlayer != null) {
                H5SDKLog.d("SPlayManager:startPlay|已经有音频在播放了,停止播放");
                stopPlay();
                this.callback.onCompleted(-1061, "play the interrupt");
            }
            mediaPlayer = new MediaPlayer();
            this.callback = callback;
            // Played on the ring stream, so muting the music stream in lowVoice does not silence
            // this clip.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    lagerVoice(context);
                    H5SDKLog.d("SPlayManager:startPlay|播放完毕");
                    playingId="";
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = null;
                    callback.onCompleted(1, "success");
                }
            });
            H5SDKLog.d("SPlayManager:startPlay|filePath=" + filePath);
            try {
                mediaPlayer.setDataSource(filePath);
                // prepare is synchronous, so the file is loaded before playback starts on this
                // thread.
                mediaPlayer.prepare();
                mediaPlayer.setVolume(1, 1);
                lowVoice(context);
                mediaPlayer.start();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                // Clears playingId and the player, so a retry of the same id is not ignored.
                stopPlay();
                callback.onCompleted(-1050, "the SDK internal error");
            }
        } else {
            callback.onCompleted(-1052, "file does not exist");
        }
    }

    /**
     * 停止播放音频
     */
    public void stopPlay() {
        // No callback runs here; callers that must notify someone do it themselves, as startPlay
        // does with -1061.
        if (mediaPlayer != null) {
            H5SDKLog.d("SPlayManager:stopPlay|停止播放");
            isPause=false;
            playingId="";
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
