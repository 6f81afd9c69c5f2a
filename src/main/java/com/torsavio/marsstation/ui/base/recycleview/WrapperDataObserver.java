/*
 * Registered on a wrapped adapter so that each of its changes is re-announced on the
 * RCWrapperAdapter, which places headers before the inner items and footers after them. Insertions
 * and removals also re-notify the footer range with payload "tag", since footer positions shift.
 */
package com.torsavio.marsstation.ui.base.recycleview;

import android.support.v7.widget.RecyclerView;

/**
 * 将被包装Adapter的数据变化转发给包装Adapter，位置按头部数量偏移
 */
class WrapperDataObserver extends RecyclerView.AdapterDataObserver {
    final RCWrapperAdapter wrapper;

    WrapperDataObserver(RCWrapperAdapter wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onChanged() {
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        // With 2 headers, an inner change at position 0 becomes position 2 in the wrapper.
        wrapper.notifyItemRangeChanged(positionStart + wrapper.getHeaderCount(), itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        wrapper.notifyItemRangeChanged(positionStart + wrapper.getHeaderCount(), itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        wrapper.notifyItemRangeInserted(positionStart + wrapper.getHeaderCount(), itemCount);
        if (wrapper.getFooterCount() > 0) {
            // The footer range is the last getFooterCount positions of the wrapper.
            wrapper.notifyItemRangeChanged(wrapper.getItemCount() - wrapper.getFooterCount(), wrapper.getFooterCount(), "tag");
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        wrapper.notifyItemRangeRemoved(positionStart + wrapper.getHeaderCount(), itemCount);
        if (wrapper.getFooterCount() > 0) {
            wrapper.notifyItemRangeChanged(wrapper.getItemCount() - wrapper.getFooterCount(), wrapper.getFooterCount(), "tag");
        }
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        int headerCount = wrapper.getHeaderCount();
        // Only a single-item move is forwarded; itemCount is not passed on.
        wrapper.notifyItemMoved(fromPosition + headerCount, toPosition + headerCount);
    }
}
