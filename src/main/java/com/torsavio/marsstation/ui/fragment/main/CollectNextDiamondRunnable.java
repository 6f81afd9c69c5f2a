/*
 * Advances the exploration fragment's diamond index and collects the next one;
 * DiamondCollectDelayCallback posts it after a delay to chain collections.
 */
package com.torsavio.marsstation.ui.fragment.main;

class CollectNextDiamondRunnable implements Runnable {
    final DiamondCollectDelayCallback callback;
    CollectNextDiamondRunnable(DiamondCollectDelayCallback callback) {this.callback = callback;}
    @Override
    public void run() {
        callback.exploration.nextDiamondIndex++;
        callback.exploration.collectNextDiamond();
    }
}
