package com.elvano.h5sdklib.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The player with a title at the top and one button in the middle: play, pause, replay; it hides
 * while the video plays and a tap on the video brings it back.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer implements View.OnClickListener {
    private TextView titleView;
    private Button startButton;

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(20, 20, 20, 20);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        startButton = new Button(context);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(this);
        onStateChanged(STATE_NORMAL);
    }

    /**
     * @param objects objects[0], when given, is the title
     */
    @Override
    public boolean setUp(String url, int screen, Object... objects) {
        if (!super.setUp(url, screen, objects)) {
            return false;
        }
        titleView.setText(objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            startOrPause();
        } else if (state == STATE_PLAYING) {
            startButton.setVisibility(startButton.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
    }

    @Override
    protected void onStateChanged(int state) {
        String[] texts = {"播放", "加载中", "暂停", "继续", "重播", "播放失败，点击重试"};
        startButton.setText(texts[state]);
        startButton.setEnabled(state != STATE_PREPARING);
        startButton.setVisibility(state == STATE_PLAYING ? GONE : VISIBLE);
    }
}
