/*
 * Once a tip rotation animation ends, cycles the three tip views and schedules the next rotation
 * in 3 seconds; nothing happens after the view is destroyed.
 */
package com.torsavio.marsstation.ui.fragment.main;

import android.animation.Animator;
import android.widget.TextView;

import android.animation.AnimatorListenerAdapter;

class TipsRotateAnimationEndListener extends AnimatorListenerAdapter {
    final FragmentExploration exploration;
    TipsRotateAnimationEndListener(FragmentExploration exploration) {this.exploration = exploration;}
    @Override
    public void onAnimationEnd(Animator animation) {
        if (!exploration.isViewDestroyed()) {
            // 动画结束后，轮换三个 TextView 的顺序
            TextView temp = exploration.tipViews.get(0);
            exploration.tipViews.set(0, exploration.tipViews.get(1));
            exploration.tipViews.set(1, exploration.tipViews.get(2));
            // The order [a, b, c] becomes [b, c, a], moving the first view to the end.
            exploration.tipViews.set(2, temp);
            exploration.resetTipPositions();
            exploration.cancelTipAnimation();
            // Removing any pending tipsRunnable first leaves only one queued.
            exploration.getHandler().removeCallbacks(exploration.tipsRunnable);
            exploration.getHandler().postDelayed(exploration.tipsRunnable, 3000);
        }
    }
}
