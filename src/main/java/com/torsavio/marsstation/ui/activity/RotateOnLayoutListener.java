/*
 * One-shot global layout listener that starts the default_rotate animation on explorationView
 * after the view tree is first laid out.
 */
package com.torsavio.marsstation.ui.activity;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torsavio.marsstation.R;

/**
 * Starts the rotation of the exploration view once it has been laid out.
 */
class RotateOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MyStationActivity activity;

    RotateOnLayoutListener(MyStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first because global layout fires on every layout pass, and each pass would
        // otherwise restart the rotation.
        activity.explorationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        final Animation rotate = AnimationUtils.loadAnimation(activity.context, R.anim.default_rotate);
        activity.explorationView.startAnimation(rotate);
    }
}
