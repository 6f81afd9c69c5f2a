/*
 * Shows the signed-in user's own dynamic posts as a paged timeline with pull-to-refresh and
 * load-more. It always requests the "my" feed and renders items without avatar or nickname. It
 * follows the same setup, request and paging flow as AllDynamicFragment, with replies handled by
 * MyDynamicResponseCallback. That callback reads and changes page, adapter, recyclerView and
 * emptyView directly. The adapter's bind step picks each row's timeline decorations by comparing
 * that item's create_time with the times of the first and last items.
 */
package com.torsavio.marsstation.ui.fragment.dynamic;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.torsavio.marsstation.R;
import com.torsavio.marsstation.data.MessageEvent;
import com.torsavio.marsstation.data.dynamic.DynamicListData;
import com.torsavio.marsstation.ui.base.BaseFragment;
import com.torsavio.marsstation.ui.base.recycleview.BaseRCAdapter;
import com.torsavio.marsstation.ui.base.recycleview.RCWrapperAdapter;
import com.torsavio.marsstation.util.DateUtil;
import com.torsavio.marsstation.view.refresh.RefreshUtils;

import customer.app_base.eventbus.Event;
import customer.app_base.eventbus.ThreadType;
import customer.app_base.view.BindView;

public class MyDynamicFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener{

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_dynamic_empty)
    View emptyView;
    MyDynamicAdapter adapter;
    /**
     * One-based page number of the latest request. The callback uses page == 1 to replace rather
     * than append, and decrements it after a failed load-more.
     */
    int page = 1;
    /**
     * Sent as a string. The callback's end-of-list threshold is a separate literal 10.
     */
    private String pageSize = "10";
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic_child;
    }

    @Override
    protected void initData() {
        initRecyclerView();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected String getPageName() {
        return "MyDynamicFragment";
    }
    @Override
    public void onClick(View v) {

    }

    private void initRecyclerView() {
        this.adapter = new MyDynamicAdapter(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        RecyclerView.Adapter wrapperAdapter = new RCWrapperAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(manager);
        RefreshUtils.setRefreshListener(recyclerView, this);
        RefreshUtils.setLoadMoreListener(recyclerView, this);
        loadData();
    }

    @Event(runOn = ThreadType.MAIN)
    public void onEvent(MessageEvent event) {
        // A "FragmentDynamic" message prepends the new post here as well as in the all-posts list.
        // The empty view is hidden because at least one item now exists.
        if (event.message.equals("FragmentDynamic")) {
            adapter.insertItem(0, event.dynamicListData);
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
        }
        // Scrolls to the top only when the message names this page.
        if (event.message.equals("MyDynamicFragment")) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
    private void loadData() {
        // Runs before the new handle is stored, so the previous request's handle is released
        // rather than overwritten.
        disposeRequests();
        // Unlike the all-posts list, the feed type is fixed and does not depend on the login
        // state.
        this.disposable = api.getDynamicList(pageSize,page,"my", new MyDynamicResponseCallback(this));
    }
    @Override
    public void onRefresh() {
        // Page 1 makes the callback replace the list and stop the refresh spinner.
        page=1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. A failed reply rolls it back, so the same page is asked
        // for again next time.
        page++;
        loadData();
    }

    @BindView(R.layout.fragment_dynamic_my_item)
    static class MyDynamicItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fragment_dynamic_item_content_text)
        TextView contentText;
        @BindView(R.id.time_text)
        TextView timeText;
        @BindView(R.id.fragment_dynamic_item_praise_text)
        TextView praiseText;
        @BindView(R.id.fragment_dynamic_item_down_text)
        TextView downText;
        @BindView(R.id.fragment_dynamic_item_progress)
        ProgressBar progressBar;
        @BindView(R.id.item_time_line_top)
        View topLine;
        @BindView(R.id.item_time_line_bottom)
        View bottomLine;
        @BindView(R.id.item_time_bottom_image)
        View bottomImage;
        public MyDynamicItemHolder(View itemView) {
            super(itemView);
        }
    }

    static class MyDynamicAdapter extends BaseRCAdapter<MyDynamicItemHolder> {

        MyDynamicAdapter(Context context) {
            super(context);
        }

        @Override
        protected Class<MyDynamicItemHolder> getViewHolderClass() {
            return MyDynamicItemHolder.class;
        }

        @Override
        protected void onBindItem(MyDynamicItemHolder holder, int position) {
            DynamicListData data=(DynamicListData) getItem(position);
            // Uses the Chinese relative-time formatter, while the all-posts list uses
            // formatRelativeTime.
            holder.timeText.setText(DateUtil.formatRelativeTimeCn(DateUtil.parseDateTime(data.create_time)));
            holder.contentText.setText(data.content);
            holder.praiseText.setText("顶 "+data.up_nums);
            holder.downText.setText("踩 "+data.down_nums);
            holder.progressBar.setMax(100);
            // Up-vote share out of 100: no votes show 50, and 2 up with 3 down show 2*100/5 = 40.
            // Integer division truncates the result.
            if (data.up_nums==0&&data.down_nums==0) {
                holder.progressBar.setProgress(50);
            } else {
                holder.progressBar.setProgress(data.up_nums==0?0:data.up_nums*100/(data.up_nums+data.down_nums));
            }
            // Timeline decoration: the first item has no top line, the last one shows the end image
            String lastTime=((DynamicListData) getItem(0)).create_time;
            // Rows are matched to the ends of the timeline by their time string, not by position,
            // so any row sharing item 0's create_time gets the top-row styling. Binding implies at
            // least one item, so getItemCount()-1 is a valid index.
            String firstTime=((DynamicListData) getItem(getItemCount()-1)).create_time;
            // Equal end times mean a single item, or all items share one timestamp. That case
            // falls to the else branch, which hides both lines and shows the end image.
            if (!lastTime.equals(firstTime)) {
                // Top row: no line above and no end image, and the line below shown again in
                // case the recycled holder had hidden it.
                if (data.create_time.equals(lastTime)) {
                    holder.bottomImage.setVisibility(View.GONE);
                    holder.topLine.setVisibility(View.INVISIBLE);
                    holder.bottomLine.setVisibility(View.VISIBLE);
                } else if (data.create_time.equals(firstTime)) {
                    holder.topLine.setVisibility(View.VISIBLE);
                    holder.bottomLine.setVisibility(View.INVISIBLE);
                    holder.bottomImage.setVisibility(View.VISIBLE);
                } else {
                    // Middle row: each line a recycled top or bottom holder left INVISIBLE is made
                    // visible again. The end image is hidden only when such a restore happens,
                    // since a holder with both lines visible never showed it.
                    if (holder.topLine.getVisibility()==View.INVISIBLE) {
                        holder.topLine.setVisibility(View.VISIBLE);
                        holder.bottomImage.setVisibility(View.GONE);
                    }
                    if (holder.bottomLine.getVisibility()==View.INVISIBLE) {
                        holder.bottomLine.setVisibility(View.VISIBLE);
                        holder.bottomImage.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.bottomImage.setVisibility(View.VISIBLE);
                holder.topLine.setVisibility(View.INVISIBLE);
                holder.bottomLine.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        protected void onItemClick(MyDynamicItemHolder holder, int position, View view) {

        }
    }

}
