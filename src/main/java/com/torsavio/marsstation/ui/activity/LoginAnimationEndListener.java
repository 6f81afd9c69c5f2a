/*
 * Animation listener for the login screen. When the animation ends, it stops the frame drawable,
 * opens the main page, cancels the login countdown and finishes the login activity. Start and
 * repeat events are ignored.
 */
package com.torsavio.marsstation.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;

import com.torsavio.marsstation.api.Services;

/**
 * Leaves the login page once the login animation ends.
 */
class LoginAnimationEndListener implements Animation.AnimationListener {
  final LoginActivity activity;
  final AnimationDrawable drawable;

  LoginAnimationEndListener(LoginActivity loginActivity, AnimationDrawable animationDrawable) {
    activity = loginActivity;
    drawable = animationDrawable;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    drawable.stop();
    Services.router.toMain().start(activity);
    activity.cancelCountdown();
    activity.finish();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
