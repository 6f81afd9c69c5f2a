/*
 * One-shot layout listener for BuildStationActivity. After layout, it moves the panel down by its
 * own height, shows it, and over 300 ms slides it up while darkening the root background.
 */
package com.torsavio.marsstation.ui.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;

class ViewSlideInListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final BuildStationActivity activity;

  ViewSlideInListener(BuildStationActivity buildStationActivity) {
    activity = buildStationActivity;
  }

  @Override
  public void onGlobalLayout() {
    // Removing the listener first stops later layouts from restarting the animation; the panel's
    // height is only known once layout has run.
    activity.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    final int height = activity.translateView.getHeight();
    activity.translateView.setTranslationY(height);
    activity.translateView.setVisibility(View.VISIBLE);
    ValueAnimator va = ValueAnimator.ofInt(0, 100);
    va.setDuration(300);
    va.addUpdateListener(
        animation -> {
          int value = (int) animation.getAnimatedValue();
          // For example, height 600 at value 25 gives y 450 and alpha 32; at 100, the panel rests
          // at 0 with alpha 128.
          int y = height * (100 - value) / 100;
          activity.translateView.setTranslationY(y);
          int alpha = 128 * value / 100;
          activity.rootView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        }
    );
    va.start();
  }
}
