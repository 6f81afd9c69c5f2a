/*
 * Starts a load-more when the list comes to rest at its last item. The footer must be a
 * RefreshFooterView whose status allows loading. The footer is set to LOADING, the list is
 * scrolled so the footer shows, and then the OnLoadMoreListener is called 200 ms later through
 * LoadMoreRunnable.
 */
package com.torsavio.marsstation.view.refresh;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;

final class DefaultLoadMoreScrollListener extends OnLoadMoreScrollListener {
    final OnLoadMoreListener listener;

    DefaultLoadMoreScrollListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadMore(final RecyclerView recyclerView) {
        RefreshFooterView refreshFooterView = RefreshUtils.getFooterView(recyclerView);
        if (refreshFooterView == null) return;
        // canLoadMore is true only for GONE or ERROR. Setting LOADING before the delayed call is
        // what makes later idle events at the bottom do nothing until the caller reports a new
        // status.
        if (!refreshFooterView.canLoadMore()) return;

        refreshFooterView.setStatus(RefreshFooterView.Status.LOADING);

        // 手动滚动到最后一项，显示Footer
        refreshFooterView.post(() -> {
            int position = recyclerView.getAdapter().getItemCount() - 1;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
            } else {
                recyclerView.scrollToPosition(position);
            }
        });
        // The listener runs 200 ms later on the footer's message queue, after the scroll posted
        // just above.
        refreshFooterView.postDelayed(
                LoadMoreRunnable.create(this.listener),
                200L);
    }
}
