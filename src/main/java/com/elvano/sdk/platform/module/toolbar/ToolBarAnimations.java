/*
 * Builds the toolbar's view animations, all running 200 ms except the 400 ms shake. Each get
 * method builds its animation on first call and returns that same instance afterwards, so any dy
 * and listener passed on later calls are ignored. Scale-in and scale-out both come from the hide
 * builder, slide-in and slide-out from the slide builder, and rotate-in and rotate-out from the
 * rotate builder. The create methods build a new object on every call.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class ToolBarAnimations {

    /**
     * Holds one cached instance per get method; each stays null until its getter first runs.
     */
    private AnimationSet scaleInSet;
    private AnimationSet scaleOutSet;
    private AnimationSet slideInSet;
    private AnimationSet slideOutSet;
    private AnimationSet rotateInSet;
    private AnimationSet rotateOutSet;
    private Animation shakeAnimation;

    /**
     * Over 200 ms the horizontal scale grows from 0 to full while the view moves from width px
     * back to its own position.
     */
    private AnimationSet createSlideAnimation(int width) {
        AnimationSet ret = new AnimationSet(true);
        ret.setDuration(200);
        Animation scaleAnimation = new ScaleAnimation(0, 1, 1, 1);
        ret.addAnimation(scaleAnimation);
        Animation translaAnimation = new TranslateAnimation(width, 0.0F, 0.0F, 0.0F);
        ret.addAnimation(translaAnimation);
        return ret;
    }
    
    /**
     * Reuses the hide builder, so this set shrinks rather than grows; the listener is attached
     * only when the set is first built.
     */
    public Animation getScaleInAnimation(final int dy, Animation.AnimationListener listener) {
        if (scaleInSet == null) {
            scaleInSet = createHideAnimation(dy, listener);
        }
        return scaleInSet;
    }

    public Animation getScaleOutAnimation(final int dy, Animation.AnimationListener listener) {
        if (scaleOutSet == null) {
            scaleOutSet = createHideAnimation(dy, listener);
        }
        return scaleOutSet;
    }
    public Animation getSlideInAnimation(final int dy) {
        if (slideInSet == null) {
            slideInSet = createSlideAnimation(dy);
        }
        return slideInSet;
    }

    public Animation getSlideOutAnimation(final int dy) {
        if (slideOutSet == null) {
            slideOutSet = createSlideAnimation(dy);
        }
        return slideOutSet;
    }

    /**
     * Mirrors the slide builder: over 200 ms the width shrinks from full to 0 while the view moves
     * dy px right, or left for a negative dy. The listener is set on the whole set.
     */
    public AnimationSet createHideAnimation(final int dy, Animation.AnimationListener listener) {
        AnimationSet mImageHideAnimSet2 = new AnimationSet(true);
        mImageHideAnimSet2.setDuration(200);
        ScaleAnimation mImageScaleAnim2 = new ScaleAnimation(1.0f, 0, 1.0f, 1.0f);
        mImageHideAnimSet2.addAnimation(mImageScaleAnim2);
        TranslateAnimation mImageTranslaAnim2 = new TranslateAnimation(0, dy, 0, 0);
        mImageHideAnimSet2.addAnimation(mImageTranslaAnim2);
        mImageHideAnimSet2.setAnimationListener(listener);
        return mImageHideAnimSet2;
    }

    /**
     * The listener is attached only when the set is first built.
     */
    public AnimationSet getRotateInAnimation(final int dy, Animation.AnimationListener listener) {
        if (rotateInSet == null) {
            rotateInSet = createRotateAnimation(dy);
            rotateInSet.setAnimationListener(listener);
        }
        return rotateInSet;
    }

    public AnimationSet getRotateOutAnimation(final int dy, Animation.AnimationListener listener) {
        if (rotateOutSet == null) {
            rotateOutSet = createRotateAnimation(dy);
            rotateOutSet.setAnimationListener(listener);
        }
        return rotateOutSet;
    }

    /**
     * Turns the view a quarter turn counterclockwise about its centre while moving it dy px
     * sideways, both over 200 ms.
     */
    public AnimationSet createRotateAnimation(final int dy) {
        AnimationSet mImageHideAnimSet3 = new AnimationSet(true);
        mImageHideAnimSet3.setDuration(200);
        RotateAnimation mImageRotateAnim = new RotateAnimation(0, -90, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        TranslateAnimation mImageTranslaAnim3 = new TranslateAnimation(0, dy, 0, 0);
        mImageHideAnimSet3.addAnimation(mImageRotateAnim);
        mImageHideAnimSet3.addAnimation(mImageTranslaAnim3);
        return mImageHideAnimSet3;
    }

    public Animation getShakeAnimation(final int dy, Animation.AnimationListener listener) {
        if (shakeAnimation == null) {
            shakeAnimation = createShakeAnimation(dy);
            shakeAnimation.setAnimationListener(listener);
        }
        return shakeAnimation;
    }

    /**
     * CycleInterpolator(3) feeds sin(2π·3·t), so over 400 ms the view swings between +dy and -dy
     * three times and ends at rest, about 133 ms per cycle.
     */
    private Animation createShakeAnimation(final int dy) {
        Animation shake = new TranslateAnimation(0, dy, 0, 0);
        shake.setDuration(400);
        CycleInterpolator mShakeInterpolator = new CycleInterpolator(3);
        shake.setInterpolator(mShakeInterpolator);
        return shake;
    }
}
