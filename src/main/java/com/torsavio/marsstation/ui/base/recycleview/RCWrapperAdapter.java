/*
 * Shows an inner adapter's items between header views and footer views. Each position maps to a
 * header, an inner position (position minus header count) or a footer. Header and footer views get
 * view types counted up from Integer.MIN_VALUE and are wrapped in plain holders. Other types, and
 * all binding, go to the inner adapter.
 */
package com.torsavio.marsstation.ui.base.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装另一个Adapter，在其数据前后加上头部和尾部View。
 */
public class RCWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each header or footer view gets its own view type, BASE_VIEW_TYPE plus its index in
     * extraViews, so a holder is only ever reused for its own view.
     */
    private static final int BASE_VIEW_TYPE = Integer.MIN_VALUE;
    private final RecyclerView.Adapter inner;
    /**
     * Only ever grows, so a view keeps its index, and so its view type, even after setFooterView
     * drops it from footers.
     */
    private final List<View> extraViews = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public RCWrapperAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new WrapperDataObserver(this));
    }

    public void addHeaderView(View v) {
        headers.add(v);
        notifyItemInserted(headers.size() - 1);
    }

    public void addFooterView(View v) {
        footers.add(v);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 设置唯一的尾部View，替换已有的尾部。
     */
    public void setFooterView(View v) {
        footers.clear();
        footers.add(v);
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footers.isEmpty() ? null : footers.get(0);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return viewTypeOf(headers.get(position));
        }
        // With 2 headers and 5 inner items, position 6 gives innerPosition 4 (inner item).
        // Position 7 gives 5, which is footer 0.
        int innerPosition = position - headers.size();
        if (innerPosition < inner.getItemCount()) {
            return inner.getItemViewType(innerPosition);
        }
        return viewTypeOf(footers.get(innerPosition - inner.getItemCount()));
    }

    private int viewTypeOf(View v) {
        if (!extraViews.contains(v)) {
            extraViews.add(v);
        }
        return BASE_VIEW_TYPE + extraViews.indexOf(v);
    }

    /**
     * parent is passed on unchanged, so the inner adapter sees the RecyclerView itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With two extra views, types MIN_VALUE and MIN_VALUE+1 map to extraViews 0 and 1. Inner
        // view types must stay out of this range.
        if (viewType < BASE_VIEW_TYPE + extraViews.size()) {
            return new RecyclerView.ViewHolder(extraViews.get(viewType - BASE_VIEW_TYPE)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int innerPosition = position - headers.size();
        if (innerPosition >= 0 && innerPosition < inner.getItemCount()) {
            inner.onBindViewHolder(holder, innerPosition);
        }
    }
}
