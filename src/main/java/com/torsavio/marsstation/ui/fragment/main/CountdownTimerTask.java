/*
 * Timer task that runs on the Timer's background thread and forwards each tick to the UI thread,
 * where CountdownTickRunnable can change views.
 */
package com.torsavio.marsstation.ui.fragment.main;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
    final FragmentExploration exploration;
    CountdownTimerTask(FragmentExploration exploration) {this.exploration = exploration;}
    @Override
    public void run() {
        exploration.getActivity().runOnUiThread(new CountdownTickRunnable(this));
    }
}
