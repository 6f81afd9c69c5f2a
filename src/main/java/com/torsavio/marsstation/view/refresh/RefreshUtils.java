/*
 * Entry points for wiring pull-to-refresh and load-more. Pull-to-refresh goes through a
 * SwipeToLoadLayout that must be the direct parent of the given view. Load-more inflates a footer
 * into the wrapper adapter and attaches a DefaultLoadMoreScrollListener. Callers then report
 * results with setFooterStatus and stopRefreshing. The adapter must already be set before setting
 * up load-more, because the footer is reached through getAdapter.
 */
package com.torsavio.marsstation.view.refresh;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torsavio.marsstation.R;

public class RefreshUtils {

    /**
     * 设置刷新监听器，listener不为空时启用下拉刷新
     */
    public static void setRefreshListener(View parent, OnRefreshListener listener) {
        // Only the direct parent is checked, so a SwipeToLoadLayout further up the hierarchy is
        // not found and the call does nothing.
        SwipeToLoadLayout swipeToLoadLayout = findSwipeLayout(parent);
        if (swipeToLoadLayout == null) return;
        swipeToLoadLayout.setOnRefreshListener(listener);
        // Passing a null listener clears it but does not turn refresh off. The enabled flag stays
        // as it was.
        if (listener != null) {
            swipeToLoadLayout.setRefreshEnabled(true);
        }
    }

    /**
     * 设置加载监听器
     */
    public static void setLoadMoreListener(RecyclerView recyclerView, OnLoadMoreListener listener) {
        setLoadMoreListenerWithLayout(recyclerView, listener, R.layout.refresh_footer);
    }

    /**
     * 设置加载监听器
     */
    public static void setLoadMoreListenerWithLayout(RecyclerView recyclerView,
                                                     OnLoadMoreListener listener, int layoutId) {
        if (recyclerView == null || listener == null) {
            return;
        }

        // The footer is attached only when the adapter is already the wrapper type. Otherwise the
        // scroll listener is still added, but its onLoadMore returns early. Each call adds another
        // scroll listener.
        RecyclerViewUtils.setFooterView(recyclerView, LayoutInflater.from(recyclerView.getContext())
                .inflate(layoutId, recyclerView, false));
        recyclerView.addOnScrollListener(new DefaultLoadMoreScrollListener(listener));
    }

    /**
     * 停止刷新
     */
    public static void stopRefreshing(View parent) {
        SwipeToLoadLayout swipeToLoadLayout = findSwipeLayout(parent);
        if (swipeToLoadLayout == null) return;
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    /**
     * 设置Footer状态
     */
    public static void setFooterStatus(final RecyclerView recyclerView,
                                       RefreshFooterView.Status status) {
        RefreshFooterView refreshFooterView = getFooterView(recyclerView);
        if (refreshFooterView == null) return;

        RefreshFooterView.Status oldStatus = refreshFooterView.getStatus();
        boolean statusUpdated = refreshFooterView.setStatus(status);
        // No visibility changed, so there is nothing new to bring into view.
        if (!statusUpdated) return;

        // After a load ends, GONE and THE_END keep the current scroll position. ERROR, EMPTY and
        // THE_END_AUTO_SCROLL scroll to the last item so the new footer state is seen. Example:
        // going from LOADING to ERROR makes the error view visible, setStatus returns true, and
        // the scroll is posted.
        if (oldStatus == RefreshFooterView.Status.LOADING) {
            if (status == RefreshFooterView.Status.GONE
                    || status == RefreshFooterView.Status.THE_END) {
                return;
            }
            refreshFooterView.post(() -> {
                // 手动滚动到最后一项
                int position = recyclerView.getAdapter().getItemCount() - 1;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // With a LinearLayoutManager, scrollToPositionWithOffset with an offset of 0
                // aligns the last item to the start edge. Other layout managers only make it
                // visible.
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                } else {
                    recyclerView.scrollToPosition(position);
                }
            });
        }
    }

    /**
     * Returns null unless the view's immediate parent is a SwipeToLoadLayout.
     */
    private static SwipeToLoadLayout findSwipeLayout(View parent) {
        if (parent == null) return null;
        ViewParent viewParent = parent.getParent();
        if (viewParent == null) return null;
        if (!(viewParent instanceof SwipeToLoadLayout)) return null;
        return (SwipeToLoadLayout) viewParent;
    }

    public static RefreshFooterView getFooterView(RecyclerView recyclerView) {
        if (recyclerView == null) return null;
        View footerView = RecyclerViewUtils.getFooterView(recyclerView);
        if (footerView == null) return null;
        if (!(footerView instanceof RefreshFooterView)) return null;
        return ((RefreshFooterView) footerView);
    }
}
