/*
 * Shows a paged list of dynamic posts in a RecyclerView with pull-to-refresh and load-more.
 * initData builds the item adapter, wraps it for the RecyclerView, registers this fragment as the
 * refresh and load-more listener and requests the first page. onRefresh resets page to 1 and
 * onLoadMore increments it before each request. Replies go to AllDynamicResponseCallback, which
 * reads and changes page, adapter, recyclerView and emptyView directly, so those fields stay
 * package-visible. Event-bus messages can prepend a new post or scroll back to the top.
 */
package com.torsavio.marsstation.ui.fragment.dynamic;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.torsavio.marsstation.R;
import com.torsavio.marsstation.data.MessageEvent;
import com.torsavio.marsstation.data.dynamic.DynamicListData;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.base.BaseFragment;
import com.torsavio.marsstation.ui.base.recycleview.BaseRCAdapter;
import com.torsavio.marsstation.ui.base.recycleview.RCWrapperAdapter;
import com.torsavio.marsstation.util.DateUtil;
import com.torsavio.marsstation.util.ImageLoader;
import com.torsavio.marsstation.view.refresh.RefreshUtils;

import customer.app_base.eventbus.Event;
import customer.app_base.eventbus.ThreadType;
import customer.app_base.view.BindView;

public class AllDynamicFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener{

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_dynamic_empty)
    View emptyView;
    AllDynamicAdapter adapter;
    /**
     * Sent to the server as a string. The response callback's end-of-list check uses its own
     * literal 10 and does not read this field.
     */
    private String pageSize = "10";
    /**
     * One-based page number of the latest request. The response callback reads it to choose
     * between replacing and appending, and lowers it again when a load-more fails.
     */
    int page = 1;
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

    @Event(runOn = ThreadType.MAIN)
    public void onEvent(MessageEvent event) {
        // A "FragmentDynamic" message carries a newly created post, which is placed at position 0.
        // The list now holds at least one item, so the empty view is hidden.
        if (event.message.equals("FragmentDynamic")) {
            adapter.insertItem(0, event.dynamicListData);
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
        }
        // Only a message naming this page scrolls it back to the newest post.
        if (event.message.equals("AllDynamicFragment")) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected String getPageName() {
        return "AllDynamicFragment";
    }
    @Override
    public void onClick(View v) {

    }

    private void initRecyclerView() {
        this.adapter = new AllDynamicAdapter(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        // The RecyclerView gets the wrapper, while this fragment and the callback keep the inner
        // adapter to set, add and insert items.
        RecyclerView.Adapter wrapperAdapter = new RCWrapperAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(manager);
        RefreshUtils.setRefreshListener(recyclerView, this);
        RefreshUtils.setLoadMoreListener(recyclerView, this);
        loadData();
    }

    private void loadData() {
        // Runs before a new request handle is stored in disposable, so the previous handle is
        // released rather than overwritten when refresh and load-more fire close together.
        disposeRequests();
        String typeTab="all";
        // Logged-in users get the "about" feed; everyone else gets "all".
        if (UserSession.isLoggedIn()) {
            typeTab="about";
        }
        this.disposable = api.getDynamicList(pageSize,page,typeTab, new AllDynamicResponseCallback(this));
    }
    @Override
    public void onRefresh() {
        // Page 1 tells the callback to replace the whole list instead of appending to it.
        page=1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. If the request fails, the callback decrements it, so the
        // next load-more asks for the same page again.
        page++;
        loadData();
    }

    @BindView(R.layout.fragment_dynamic_item)
    static class AllDynamicItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fragment_dynamic_item_avatar_image)
        ImageView avatarImage;
        @BindView(R.id.fragment_dynamic_item_nick_name_text)
        TextView nickNameText;
        @BindView(R.id.fragment_dynamic_item_time_text)
        TextView timeText;
        @BindView(R.id.fragment_dynamic_item_content_text)
        TextView contentText;
        @BindView(R.id.fragment_dynamic_item_praise_text)
        TextView praiseText;
        @BindView(R.id.fragment_dynamic_item_down_text)
        TextView downText;
        @BindView(R.id.fragment_dynamic_item_progress)
        ProgressBar progressBar;


        public AllDynamicItemHolder(View itemView) {
            super(itemView);
        }
    }

    static class AllDynamicAdapter extends BaseRCAdapter<AllDynamicItemHolder> {

        AllDynamicAdapter(Context context) {
            super(context);
        }

        @Override
        protected Class<AllDynamicItemHolder> getViewHolderClass() {
            return AllDynamicItemHolder.class;
        }

        @Override
        protected void onBindItem(AllDynamicItemHolder holder, int position) {
            // Items are stored untyped in the base adapter, so each one is cast back here.
            DynamicListData data=(DynamicListData) getItem(position);
            ImageLoader.loadImageWithTransform(holder.avatarImage,data.user_info.avatar);
            holder.nickNameText.setText(data.user_info.nick_name);
            // create_time arrives as a string and is parsed before being shown as a relative time.
            holder.timeText.setText(DateUtil.formatRelativeTime(DateUtil.parseDateTime(data.create_time)));
            holder.contentText.setText(data.content);
            holder.praiseText.setText("顶 "+data.up_nums);
            holder.downText.setText("踩 "+data.down_nums);
            holder.progressBar.setMax(100);
            // The bar shows the share of up votes out of 100. With no votes it sits at 50 as a
            // neutral midpoint; otherwise, for example, 3 up and 1 down give 3*100/4 = 75. Integer
            // division truncates, so 1 up and 2 down give 33.
            if (data.up_nums==0&&data.down_nums==0) {
                holder.progressBar.setProgress(50);
            } else {
                holder.progressBar.setProgress(data.up_nums==0?0:data.up_nums*100/(data.up_nums+data.down_nums));
            }

        }

        @Override
        protected void onItemClick(AllDynamicItemHolder holder, int position, View view) {

        }
    }

}
