/*
 * Close listener for the photo pager. Both a reset and a close call finishAfterTransition, so
 * either gesture ends PhotoBrowseActivity with its return transition.
 */
package com.torsavio.marsstation.ui.activity;

import android.view.View;

import com.torsavio.marsstation.view.photowidget.BaseAnimCloseViewPager;

/**
 * Finishes PhotoBrowseActivity with its transition when the pager is closed.
 */
class PhotoCloseListener implements BaseAnimCloseViewPager.CloseListener {
    final PhotoBrowseActivity activity;

    PhotoCloseListener(PhotoBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReset() {
        activity.finishAfterTransition();
    }

    @Override
    public void onClose(View view) {
        activity.finishAfterTransition();
    }
}
