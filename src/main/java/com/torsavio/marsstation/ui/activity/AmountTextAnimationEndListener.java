/*
 * Runs when the balance count-up animator finishes. If the activity is not destroyed, it writes
 * the exact target value with five decimals (12.3 becomes "12.30000") and clears the activity's
 * reference to the animator.
 */
package com.torsavio.marsstation.ui.activity;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

/**
 * Shows the final balance when the balance animation ends.
 */
class AmountTextAnimationEndListener extends AnimatorListenerAdapter {
    final MyStationActivity activity;
    final float value;

    AmountTextAnimationEndListener(MyStationActivity activity, float value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!activity.isPageDestroyed()) {
            activity.assetsText.setText(String.format("%.5f", value));
            activity.balanceAnimator = null;
        }
    }
}
