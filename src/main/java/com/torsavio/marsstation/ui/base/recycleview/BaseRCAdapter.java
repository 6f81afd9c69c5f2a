/*
 * Adapter base that keeps a raw list of data objects and leaves binding to onBindItem. Holders are
 * built by ViewInjector from getViewHolderClass. The replace, append and insert methods change
 * items and can optionally notify. Subclasses route clicks through bindClickListener. onClick
 * drops fast repeats and climbs from the clicked view to its item root under the RecyclerView. It
 * then reads the ViewHolder from the root's tag and reports the position from
 * RecyclerViewUtils.getRealPosition. parentView, captured at holder creation, links creation to
 * click handling.
 */
package com.torsavio.marsstation.ui.base.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.torsavio.marsstation.util.ClickUtil;
import com.torsavio.marsstation.view.refresh.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

import customer.app_base.view.ViewInjector;

/**
 * RecyclerView.Adapter 基类，以数据对象作为列表单元管理.
 */
public abstract class BaseRCAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements View.OnClickListener {

    /**
     * Raw list; getItem casts without checks, so asking for the wrong type throws
     * ClassCastException at the caller's assignment.
     */
    protected List items;
    public Context context;
    /**
     * Captured from the first onCreateViewHolder and later cast to RecyclerView in onClick; until
     * it is set, findItemRoot returns null for attached views.
     */
    protected ViewGroup parentView = null;

    public BaseRCAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        onBindItem(holder, position);
    }
    /** 统一的Click事件响应
     * @param v 需要响应点击的View
     */
    protected void bindClickListener(View v) {
        v.setOnClickListener(this);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parentView == null) {
            parentView = parent;
        }
        // viewType is ignored, so every row uses the one class from getViewHolderClass.
        return (VH) ViewInjector.createHolder(context, getViewHolderClass(), parent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    public <T> T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        } else {
            return (T) items.get(position);
        }
    }

    public List getItems() {
        return items;
    }
    public void setItems(List list) {
        replaceItems(list, true);
    }

    /*
    * @param  modified 是否要触发列表 刷新动作 广播数据更新*/
    public void replaceItems(List list, boolean modified) {
        // Copies into the adapter's own list; null or empty input just clears it, and with
        // modified false the RecyclerView is not told.
        items.clear();
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        if (modified) {
            notifyDataSetChanged();
        }
    }

    public void setItemsSkipNull(List list) {
        items.clear();
        if (list != null && list.size() > 0) {
            for (Object item : list) {
                if (item != null) {
                    this.items.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 为当前的adapter添加新元素
     *
     * @param items 需要被添加的item
     */
    public void addItems(List items) {
        appendItems(items, true);
    }

    public void appendItems(List items, boolean modified) {
        // Null or empty input changes nothing and sends no notification, even with modified true.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            if (modified) {
                notifyDataSetChanged();
            }
        }
    }

    public void insertItem(int position, Object item) {
        insertItemNotify(position, item, true);
    }
    public void insertItemNotify(int position, Object item, boolean notify) {
        // A position equal to the size appends, while a larger position or a null item is ignored.
        // With 3 items, inserting at 1 notifies an insertion at 1 and then a change at positions 2
        // and 3 with payload "tag", since those rows shifted.
        if (item != null && position <= items.size()) {
            items.add(position, item);
            if (notify) {
                notifyItemInserted(position);
                int nextPosition = position + 1;
                if (nextPosition < getItemCount()) {
                    notifyItemRangeChanged(
                            nextPosition, getItemCount() - nextPosition, "tag");
                }
            }
        }
    }


    /**
     * 当前的OnCLickListener的click绑定响应
     */
    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick(v)) {
            return;
        }
        if (v != null) {
            View itemRoot = findItemRoot(v);
            if (itemRoot != null) {
                Object tag = itemRoot.getTag();
                if(tag != null && tag instanceof RecyclerView.ViewHolder) {
                    VH holder = (VH) tag;
                    // Ignores a tag whose holder belongs to a different view than this root.
                    if (itemRoot == holder.itemView) {
                        onItemClick(holder, RecyclerViewUtils.getRealPosition((RecyclerView)parentView ,holder), v);
                    }
                }
            }
        }
    }

    /**
     * 查找被点击的View所在item的根View。
     */
    private View findItemRoot(View view) {
        // When attached, climbs parents until it reaches a direct child of parentView, the item
        // root, and returns null if the chain ends first. A detached view returns its topmost
        // ancestor.
        if (view.getWindowToken() != null) {
            if (parentView == null) {
                return null;
            }
            ViewParent parent = view.getParent();
            while (parent != parentView) {
                if (parent == null) {
                    return null;
                }
                view = (View) parent;
                parent = view.getParent();
            }
            return view;
        } else {
            return view.getRootView();
        }
    }


    /**
     * @return 用来创建item的ViewHolder类
     */
    protected abstract Class<VH> getViewHolderClass();

    /**
     * 子布局的元素加载在这个函数里面响应
     *
     * @param holder   当前item的Holder。
     * @param position 当前索引。
     */
    protected abstract void onBindItem(VH holder, int position);
    /**
     * Adapter对子元素点击的Click事件。
     *
     * @param holder   当前item的Holder。
     * @param position 当前索引。
     * @param v        被点击的View
     */
    protected abstract void onItemClick(VH holder, int position, View v);



}
