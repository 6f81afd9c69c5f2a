/*
 * One UI-thread tick of the auto-swipe countdown: it shows the current step and counts down, and
 * after the zero step it hides the mask, submits the vote and tears down the timer task.
 */
package com.torsavio.marsstation.ui.fragment.main;

import android.view.View;

class CountdownTickRunnable implements Runnable {
    final CountdownTimerTask timerTask;
    CountdownTickRunnable(CountdownTimerTask timerTask) {this.timerTask = timerTask;}
    @Override
    public void run() {
        timerTask.exploration.avatarMaskText.setText("" + timerTask.exploration.swipeStep);
        timerTask.exploration.swipeStep--;
        // With swipeStep at 3 the mask shows 3, 2, 1, 0 on four ticks, and the fourth tick drops
        // the step to -1, which ends the countdown.
        if (timerTask.exploration.swipeStep == -1) {
            timerTask.exploration.avatarMaskRelative.setVisibility(View.GONE);
            timerTask.exploration.submitVote();
            timerTask.exploration.swipeStep = 3;
            timerTask.exploration.avatarMaskText.setText("");
            timerTask.exploration.autoSwipeTask.cancel();
            timerTask.exploration.autoSwipeTask = null;
            timerTask.exploration.scheduleTimer.purge();
        }
    }
}
