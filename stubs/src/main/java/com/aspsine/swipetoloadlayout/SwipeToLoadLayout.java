// Stands in for com.aspsine.swipetoloadlayout.SwipeToLoadLayout of the SwipeToLoadLayout library
// (github.com/Aspsine/SwipeToLoadLayout), which no Maven Central artifact serves.
// A plain pull-to-refresh: like the library, it finds its header (a SwipeRefreshHeaderLayout) by
// the id swipe_refresh_header and its target by the id swipe_target, both from the app's
// resources. The header sits above the target; pulling the target down while it cannot scroll up
// reveals the header, and a release past the header's height starts refreshing.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    /** The content moves half as far as the finger. */
    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    private SwipeRefreshHeaderLayout header;
    private View target;
    private OnRefreshListener refreshListener;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    /** How far the target is pulled down, in px. */
    private int offset;

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View headerView = findChild("swipe_refresh_header");
        if (headerView instanceof SwipeRefreshHeaderLayout) {
            header = (SwipeRefreshHeaderLayout) headerView;
        }
        target = findChild("swipe_target");
    }

    private View findChild(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (header != null) {
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
        }
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(),
                    left + header.getMeasuredWidth(), top);
        }
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
    }

    private boolean canPull() {
        return refreshEnabled && !refreshing && header != null && target != null
                && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull()) {
                    startDragIfPulled(ev.getY());
                }
                if (dragging) {
                    moveTo(Math.max(0, (int) ((ev.getY() - downY) * DRAG_RATE)));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= header.getHeight() && header.getHeight() > 0) {
                        header.onRelease();
                        startRefresh();
                    } else {
                        reset();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDragIfPulled(float y) {
        if (!dragging && y - downY > touchSlop) {
            dragging = true;
            header.onPrepare();
        }
    }

    private void moveTo(int y) {
        int delta = y - offset;
        offset = y;
        header.offsetTopAndBottom(delta);
        target.offsetTopAndBottom(delta);
        header.onMove(offset, false, false);
        invalidate();
    }

    private void startRefresh() {
        refreshing = true;
        moveTo(header.getHeight());
        header.onRefresh();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void reset() {
        moveTo(0);
        header.onReset();
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * This stand-in has no load-more footer of its own (the app keeps its footer in the list), so
     * there is nothing to show or hide.
     */
    public void setLoadingMore(boolean loadingMore) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * true shows the header and notifies the listener as a pull would; false ends refreshing and
     * hides the header.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == this.refreshing || header == null || target == null) {
            return;
        }
        if (refreshing) {
            startRefresh();
        } else {
            this.refreshing = false;
            header.onComplete();
            reset();
        }
    }
}
