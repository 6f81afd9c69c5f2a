package com.torsavio.marsstation.ui.fragment.main;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

class AmountAnimationEndListener extends AnimatorListenerAdapter {
    final FragmentExploration exploration;
    final float amount;
    AmountAnimationEndListener(FragmentExploration exploration, float amount) {this.exploration = exploration;
        this.amount = amount;}
    @Override
    public void onAnimationEnd(Animator animation) {
        // Writes the final amount with five decimals, e.g. 0.12345, and clears amountAnimator,
        // skipped once the view is gone.
        if (!exploration.isViewDestroyed()) {
            exploration.diamondAmountText.setText(String.format("%.5f", amount));
            exploration.amountAnimator = null;
        }
    }
}
