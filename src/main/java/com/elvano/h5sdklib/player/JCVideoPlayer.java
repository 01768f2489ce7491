package com.elvano.h5sdklib.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.elvano.h5sdklib.utils.H5SDKLog;

import java.io.IOException;

/**
 * A video view on MediaPlayer: setUp gives it a URL, startOrPause plays it. Only one player plays
 * at a time; the UI of each state is left to the subclass.
 */
public abstract class JCVideoPlayer extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_COMPLETE = 4;
    public static final int STATE_ERROR = 5;

    /** the player that plays now */
    private static JCVideoPlayer current;

    protected String url;
    protected int screen;
    protected int state = STATE_NORMAL;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * @param screen  how the view is shown (0: in its layout)
     * @param objects the subclass's extras, e.g. the title
     * @return false when this URL is already set up
     */
    public boolean setUp(String url, int screen, Object... objects) {
        if (url == null || url.equals(this.url) && state != STATE_NORMAL) {
            return false;
        }
        release();
        this.url = url;
        this.screen = screen;
        setState(STATE_NORMAL);
        return true;
    }

    /** plays from the start, pauses, or resumes */
    protected void startOrPause() {
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSE);
        } else if (state == STATE_PAUSE) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (state != STATE_PREPARING) {
            releaseAllVideos();
            current = this;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            try {
                mediaPlayer.setDataSource(url);
                if (surfaceHolder != null) {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
                mediaPlayer.prepareAsync();
                setState(STATE_PREPARING);
            } catch (IOException | RuntimeException e) {
                H5SDKLog.d("JCVideoPlayer:startOrPause|打开视频失败:" + e);
                release();
                setState(STATE_ERROR);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        release();
        setState(STATE_COMPLETE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        H5SDKLog.d("JCVideoPlayer:onError|what:" + what + ",extra:" + extra);
        release();
        setState(STATE_ERROR);
        return true;
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (current == this) {
            current = null;
        }
    }

    protected void setState(int state) {
        this.state = state;
        onStateChanged(state);
    }

    /** shows the state */
    protected abstract void onStateChanged(int state);

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * Back first goes to the player, to leave a full-screen window. These players play in their
     * own layout only, so there is none and back is left to the activity.
     */
    public static boolean backPress() {
        return false;
    }

    /** stops the player that plays and frees it */
    public static void releaseAllVideos() {
        if (current != null) {
            JCVideoPlayer player = current;
            player.release();
            player.setState(STATE_NORMAL);
        }
    }
}
