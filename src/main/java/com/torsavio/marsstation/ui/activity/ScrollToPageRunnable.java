/*
 * Keeps a page position fixed at construction and hands it to the activity's scrollToPage whenever
 * the runnable is run, so the scroll can be deferred.
 */
package com.torsavio.marsstation.ui.activity;

/**
 * Scrolls PhotoBrowseActivity to the given page.
 */
class ScrollToPageRunnable implements Runnable {
    final PhotoBrowseActivity activity;
    final int position;

    ScrollToPageRunnable(PhotoBrowseActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.scrollToPage(position);
    }
}
