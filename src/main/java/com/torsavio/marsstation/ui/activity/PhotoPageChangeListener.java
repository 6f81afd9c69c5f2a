/*
 * Calls onPageChanged once per selection, after the scroll settles. onPageSelected raises
 * transitionDone, and the next onPageScrolled with offset 0 clears it and reports the position.
 */
package com.torsavio.marsstation.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Notifies PhotoBrowseActivity once a newly selected page has settled.
 */
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoBrowseActivity activity;

    PhotoPageChangeListener(PhotoBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without the flag, every settled scroll frame at offset 0 would report the same page
        // again.
        if (0 == positionOffset && activity.transitionDone) {
            activity.transitionDone = false;
            activity.onPageChanged(position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        activity.transitionDone = true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
