/*
 * Starts the default rotate animation on the exploration screen's close image after a layout pass,
 * removing itself first so later layout passes don't restart it.
 */
package com.torsavio.marsstation.ui.fragment.main;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torsavio.marsstation.R;

class CloseRotateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FragmentExploration exploration;

    CloseRotateLayoutListener(FragmentExploration exploration) {
        this.exploration = exploration;
    }

    @Override
    public void onGlobalLayout() {
        exploration.exploringCloseImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Animation animation = AnimationUtils.loadAnimation(exploration.activity, R.anim.default_rotate);
        exploration.exploringCloseImage.startAnimation(animation);
    }
}
