/*
 * SwipeToLoadLayout that starts with pull-to-refresh turned off and load-more not running.
 * RefreshUtils.setRefreshListener turns refresh on when given a listener, and load-more is handled
 * by the RecyclerView footer.
 */
package com.torsavio.marsstation.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class SwipeToLoadLayoutEx extends SwipeToLoadLayout {

    public SwipeToLoadLayoutEx(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayoutEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayoutEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRefreshEnabled(false);
        setLoadingMore(false);
    }
}
