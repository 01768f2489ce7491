package com.elvano.sdk.platform.common.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Turns a loading icon round its centre, once a second, until it is cleared.
 */
public class LoadingRotateAnimation extends RotateAnimation {

    public LoadingRotateAnimation(Context context) {
        super(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setDuration(1000);
        setInterpolator(new LinearInterpolator());
        setRepeatCount(Animation.INFINITE);
    }
}
