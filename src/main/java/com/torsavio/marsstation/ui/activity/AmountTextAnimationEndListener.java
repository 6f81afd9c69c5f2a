package com.torsavio.marsstation.ui.activity;

import android.animation.Animator;

import com.torsavio.marsstation.util.AnimationUtils2;

/**
 * Shows the final balance when the balance animation ends.
 */
class AmountTextAnimationEndListener extends AnimationUtils2.AnimationEndAdapter {
    final MyStationActivity activity;
    final float value;

    AmountTextAnimationEndListener(MyStationActivity activity, float value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!activity.isActivityDestroyed()) {
            activity.assetsText.setText(String.format("%.5f", value));
            activity.balanceAnimator = null;
        }
    }
}
