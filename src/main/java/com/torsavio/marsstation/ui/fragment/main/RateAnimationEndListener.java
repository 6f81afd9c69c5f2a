package com.torsavio.marsstation.ui.fragment.main;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

class RateAnimationEndListener extends AnimatorListenerAdapter {
    final FragmentExploration exploration;
    final float rate;
    RateAnimationEndListener(FragmentExploration exploration, float rate) {this.exploration = exploration;
        this.rate = rate;}
    @Override
    public void onAnimationEnd(Animator animation) {
        // Writes the final rate with five decimals, e.g. 0.12345, and clears amountAnimator,
        // skipped once the view is gone.
        if (!exploration.isViewDestroyed()) {
            exploration.diamondAmountText.setText(String.format("%.5f", rate));
            exploration.amountAnimator = null;
        }
    }
}
