package com.torsavio.marsstation.ui.activity;

import android.animation.Animator;

import com.torsavio.marsstation.util.AnimationUtils2;

/**
 * Closes the activity when the animation ends.
 */
class BuildStationAnimationEndListener extends AnimationUtils2.AnimationEndAdapter {
  final BuildStationActivity activity;

  BuildStationAnimationEndListener(BuildStationActivity buildStationActivity) {
    activity = buildStationActivity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // The activity closes only after the animation has finished playing.
    activity.closeActivity();
  }
}
