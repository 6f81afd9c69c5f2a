/*
 * Detects taps on a tag view by timing the press: a release less than 300 ms after the press calls
 * the adapter's onItemClick with that tag's index.
 */
package com.torsavio.tagcloud;

import android.view.MotionEvent;
import android.view.View;

class TagTouchListener implements View.OnTouchListener {

    final TagCloudController controller;

    TagTouchListener(TagCloudController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下
                controller.downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // 手指抬起
                controller.upTime = System.currentTimeMillis();
                if (controller.upTime - controller.downTime < 300) {
                    for (TagItem tag : controller.tags) {
                        if (tag.getView() == v) {
                            controller.adapter.onItemClick(v, tag.getIndex());
                            break;
                        }
                    }
                }

                // Resetting to 0 makes an up with no recorded down look far longer than 300 ms, so
                // it is ignored.
                controller.downTime = 0L;
                break;
            default:
                break;
        }

        // Consuming every event means the view's own click handling does not run.
        return true;
    }
}
