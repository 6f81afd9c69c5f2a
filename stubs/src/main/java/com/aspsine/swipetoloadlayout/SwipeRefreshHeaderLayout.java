// Stands in for com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout of the SwipeToLoadLayout
// library (github.com/Aspsine/SwipeToLoadLayout), which no Maven Central artifact serves.
// SwipeToLoadLayout calls these hooks while the header is pulled; subclasses override them.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshHeaderLayout extends FrameLayout {

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Refreshing has started. */
    public void onRefresh() {
    }

    /** A pull has started. */
    public void onPrepare() {
    }

    /** The header is pulled down to y px. */
    public void onMove(int y, boolean isComplete, boolean automatic) {
    }

    /** The pull was released past the header's height. */
    public void onRelease() {
    }

    /** Refreshing has ended. */
    public void onComplete() {
    }

    /** The header is hidden again. */
    public void onReset() {
    }
}
