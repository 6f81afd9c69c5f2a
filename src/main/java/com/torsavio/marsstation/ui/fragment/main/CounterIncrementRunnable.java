package com.torsavio.marsstation.ui.fragment.main;

class CounterIncrementRunnable implements Runnable {
    final DiamondCollectDelayCallback callback;
    CounterIncrementRunnable(DiamondCollectDelayCallback callback) {this.callback = callback;}
    @Override
    public void run() {
        // The index is advanced before collecting, so collectNextDiamond works on the next item.
        callback.exploration.nextDiamondIndex++;
        callback.exploration.collectNextDiamond();
    }
}
