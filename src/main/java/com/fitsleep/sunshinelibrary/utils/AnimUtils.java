package com.fitsleep.sunshinelibrary.utils;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * View animations.
 */
public class AnimUtils {

    /**
     * @return a turn about the view's centre, once a second, until cleared
     */
    public static RotateAnimation rotateAnimation() {
        // The pivot is at half the view's width and height, so the view spins in place.
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        // Linear pacing keeps the speed even across repeats. Turning stops only when the animation
        // is cleared or cancelled.
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
