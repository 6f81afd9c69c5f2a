/*
 * Timer task that, on each run, posts work to the UI thread. That work decrements the activity's
 * countdown, shows the remaining seconds in the hint at half opacity and disables the input row,
 * then restores the row once the count reaches zero.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.R;

import java.text.MessageFormat;
import java.util.TimerTask;

/**
 * The countdown to send the verification code again.
 */
class LoginCountdownTask extends TimerTask {
  final LoginActivity activity;

  LoginCountdownTask(LoginActivity loginActivity) {
    activity = loginActivity;
  }

  @Override
  public void run() {
    // A TimerTask runs on the timer's own thread, so view changes are posted to the UI thread.
    activity.runOnUiThread(() -> {
      activity.countdownSeconds--;
      activity.inputHint.setAlpha(0.5f);
      activity.inputHint.setText(MessageFormat.format(
          activity.getResources().getString(R.string.login_code_send),
          String.valueOf(activity.countdownSeconds)));
      activity.inputLinear.setEnabled(false);
      // From 1, the decrement reaches 0, and this branch undoes the disabling and fading done just
      // above.
      if (activity.countdownSeconds <= 0) {
        activity.inputLinear.setEnabled(true);
        activity.inputHint.setText(activity.getResources().getString(R.string.login_code_again));
        activity.inputHint.setAlpha(1f);
      }
    });
  }
}
