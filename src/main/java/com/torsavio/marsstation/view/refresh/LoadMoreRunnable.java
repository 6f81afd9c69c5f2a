/*
 * Wraps an OnLoadMoreListener as a Runnable, so a View can post the load-more callback with
 * postDelayed.
 */
package com.torsavio.marsstation.view.refresh;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;

final class LoadMoreRunnable implements Runnable {
    private final OnLoadMoreListener listener;

    private LoadMoreRunnable(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    static Runnable create(OnLoadMoreListener listener) {
        return new LoadMoreRunnable(listener);
    }

    @Override
    public void run() {
        this.listener.onLoadMore();
    }
}
