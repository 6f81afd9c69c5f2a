/*
 * Animator listener for a diamond's fly animation. When the animation ends, it passes its view to
 * onDiamondAnimationEnd, the same method DiamondCollectCallback calls for a diamond that was
 * already taken.
 */
package com.torsavio.marsstation.ui.activity;

import android.animation.Animator;
import android.view.View;

import android.animation.AnimatorListenerAdapter;

/**
 * Hands the diamond view back to MyStationActivity when its animation ends.
 */
class DiamondFlyAnimationEndListener extends AnimatorListenerAdapter {
    final MyStationActivity activity;
    final View view;

    DiamondFlyAnimationEndListener(MyStationActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.onDiamondAnimationEnd(view);
    }
}
