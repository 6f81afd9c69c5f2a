/*
 * Pull-to-refresh header for SwipeToLoadLayout that adds no visuals of its own. Layout and
 * inflation go straight to the superclass, and onMove ignores how far the header is pulled. The
 * other refresh callbacks only write a debug log line under the tag RefreshHeaderView, which shows
 * the order of the refresh phases in logcat.
 */
package com.torsavio.marsstation.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;

public class RefreshHeaderView extends SwipeRefreshHeaderLayout {
    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onRefresh() {
        Log.d("RefreshHeaderView", "onRefresh()");
    }

    @Override
    public void onPrepare() {
        Log.d("RefreshHeaderView", "onPrepare()");
    }

    /**
     * The pull distance and completion flags are ignored, so the header draws no progress while it
     * is being dragged.
     */
    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
    }

    @Override
    public void onRelease() {
        Log.d("RefreshHeaderView", "onRelease()");
    }

    @Override
    public void onComplete() {
        Log.d("RefreshHeaderView", "onComplete()");
    }

    @Override
    public void onReset() {
        Log.d("RefreshHeaderView", "onReset()");
    }
}
