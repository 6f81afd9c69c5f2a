/*
 * Scroll listener base that calls the abstract onLoadMore once scrolling stops with the adapter's
 * final item laid out as the last attached child. Subclasses decide what loading means.
 */
package com.torsavio.marsstation.view.refresh;

import android.support.v7.widget.RecyclerView;

public abstract class OnLoadMoreScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        boolean reachBottom = false;
        // Skips an empty layout, where getChildAt(-1) in isAtBottom would find no child.
        if (recyclerView.getLayoutManager().getChildCount() > 0) {
            reachBottom = (newState == RecyclerView.SCROLL_STATE_IDLE) && isAtBottom(recyclerView);
        }
        if (reachBottom) {
            onLoadMore(recyclerView);
        }
    }

    public boolean isAtBottom(RecyclerView recyclerView) {
        boolean result = false;

        int lastItem = recyclerView.getChildLayoutPosition(
                recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        // Example: with 20 items this is true only when the last child's layout position is 19.
        if (recyclerView.getLayoutManager().getItemCount() - 1 == lastItem) {
            result = true;
        }

        return result;
    }

    public abstract void onLoadMore(RecyclerView recyclerView);
}
