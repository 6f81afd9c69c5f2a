/*
 * Starts the default rotation on the exploring view once it has been laid out, so the animation
 * runs against the view's measured size.
 */
package com.torsavio.marsstation.ui.fragment.main;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torsavio.marsstation.R;

class RotateStartLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FragmentExploration exploration;
    RotateStartLayoutListener(FragmentExploration exploration) {this.exploration = exploration;}
    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes do not restart the rotation.
        exploration.activityExploringView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        Animation rotate = AnimationUtils.loadAnimation(exploration.activity, R.anim.default_rotate);
        exploration.activityExploringView.startAnimation(rotate);
    }
}
