/*
 * Animator listener that calls closeActivity on the given BuildStationActivity when an animation
 * ends; the other animator events keep the empty handlers of AnimatorListenerAdapter.
 */
package com.torsavio.marsstation.ui.activity;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

/**
 * Closes the activity when the animation ends.
 */
class BuildStationAnimationEndListener extends AnimatorListenerAdapter {
  final BuildStationActivity activity;

  BuildStationAnimationEndListener(BuildStationActivity buildStationActivity) {
    activity = buildStationActivity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    activity.closeActivity();
  }
}
