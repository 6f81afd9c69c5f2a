/*
 * Hands the animated diamond view back to the exploration fragment's onDiamondFlyEnd when its fly
 * animation ends, which an Animator also reports after a cancel.
 */
package com.torsavio.marsstation.ui.fragment.main;

import android.animation.Animator;
import android.view.View;

import android.animation.AnimatorListenerAdapter;

class CollectAnimationEndListener extends AnimatorListenerAdapter {
    final FragmentExploration exploration;
    final View view;

    CollectAnimationEndListener(FragmentExploration exploration, View view) {
        this.exploration = exploration;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        exploration.onDiamondFlyEnd(view);
    }
}
