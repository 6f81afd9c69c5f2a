/*
 * Shows the user's notices grouped by the date part of each notice's time, in a two-level list.
 * initRecycler sets up the outer RecyclerView and makes the first request through loadNotices.
 * Pull-to-refresh calls onRefresh, which resets pageNum and requests again. groupByDate turns the
 * flat notices list into one list per date, ordered by first appearance, and hands it to
 * NoticeDateAdapter. Each date row binds its own NoticeItemAdapter for that day's notices. The
 * header shows the date part of the time and each item shows the rest.
 */
package com.torsavio.marsstation.ui.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.torsavio.marsstation.R;
import com.torsavio.marsstation.data.notice.NoticeTipListData;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.ui.base.recycleview.BaseRCAdapter;
import com.torsavio.marsstation.ui.base.recycleview.RCWrapperAdapter;
import com.torsavio.marsstation.util.ImageLoader;
import com.torsavio.marsstation.util.StatusBarUtil;
import com.torsavio.marsstation.view.TitleBarController;
import com.torsavio.marsstation.view.refresh.RefreshUtils;

import customer.app_base.view.BindView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

@BindView(R.layout.activity_notice)
public class NoticeActivity extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.activity_notice_title)
    View titleView;

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    @BindView(R.id.common_empty_text)
    View emptyText;

    @BindView(R.id.loading_text)
    TextView loadingText;

    NoticeDateAdapter dateAdapter;

    /**
     * Passed with pageNum to getUserTipList; onRefresh resets pageNum to 1, and nothing in this
     * class advances it.
     */
    private String pageSize = "100";
    private int pageNum = 1;

    /**
     * Flat list that groupByDate reads; each notice's time is expected to hold a date part and a
     * time part separated by a space.
     */
    List<NoticeTipListData.NoticeInfo> notices = new ArrayList<>();
    /**
     * One list per date, in dateSet order; the same list object is handed to dateAdapter on every
     * rebuild.
     */
    private List<List<NoticeTipListData.NoticeInfo>> noticeGroups = new ArrayList<>();
    /**
     * Dates seen in notice times, in the server's order, so the date groups keep it.
     */
    private LinkedHashSet<String> dateSet = new LinkedHashSet<>();

    @Override
    protected void initViews() {
        initTitle();
        initRecycler();
    }

    private void initRecycler() {
        // The outer adapter's items are the per-date lists from noticeGroups, not individual
        // notices.
        dateAdapter = new NoticeDateAdapter(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        RCWrapperAdapter adapter = new RCWrapperAdapter(dateAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // Registers this activity as the pull-to-refresh listener, so onRefresh runs when the user
        // pulls the list.
        RefreshUtils.setRefreshListener(recyclerView, this);
        loadingText.setTextColor(getResources().getColor(R.color.rank_recycler_head_number_color));
        // The first request is made only after dateAdapter exists, because groupByDate passes its
        // groups to dateAdapter.
        loadNotices();

    }

    /**
     * 根据日期对消息进行分类
     */
    final void groupByDate() {
        // Stops once the page is destroyed. A null or empty list also returns without touching the
        // adapter, so any groups already shown stay on screen.
        if (isPageDestroyed())
            return;
        if (notices == null || notices.size() == 0) {
            return;
        }

        // Clear before rebuilding so each date's notices are not appended a second time, and a
        // date that no notice has any more gets no group.
        if (noticeGroups.size() > 0)
            noticeGroups.clear();
        dateSet.clear();

        // The date is the text before the first space, e.g. a time 'D T' adds 'D'. A repeated date
        // collapses in the set but keeps its first-seen position.
        for (int i = 0; i < notices.size(); i++) {
            String[] str = notices.get(i).time.split(" ");
            dateSet.add(str[0]);          //进行分组
        }

        for (String str : dateSet) {
            List<NoticeTipListData.NoticeInfo> list = new ArrayList<>();

            // Every notice whose time contains the date text joins that group. Each date came from
            // some notice's own time, so no group ends up empty, which onBindItem relies on when
            // it reads element 0.
            for (int i = 0; i < notices.size(); i++) {
                if (notices.get(i).time.contains(str)) {
                    list.add(notices.get(i));
                }
            }
            noticeGroups.add(list);
        }
        dateAdapter.setItems(noticeGroups);
    }

    /**************************
     * title
     *************************/
    private void initTitle() {
        new TitleBarController(titleView, getResources().getString(R.string.notice_title), View.GONE);
        StatusBarUtil.applyStatusBarPadding(titleView);
    }

    /**************************
     * request
     *************************/
    private void loadNotices() {
        // Calls disposeRequests before storing the new request in disposable, so a refresh during
        // a load replaces the earlier handle instead of tracking both.
        disposeRequests();
        disposable = api.getUserTipList(pageSize, pageNum, new NoticeListCallback(this));
    }


    @Override
    public void onRefresh() {
        // A refresh always restarts from the first page.
        pageNum = 1;
        loadNotices();
    }

    @Override
    protected String getPageName() {
        return "NoticeActivity";
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    static class NoticeDateAdapter extends BaseRCAdapter<NoticeDateAdapter.NoticeDateHolder> {

        @BindView(R.layout.item_activity_notice_base)
        static class NoticeDateHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.activity_notice_item_time_text)
            TextView timeText;

            @BindView(R.id.activity_notice_item_recycler)
            RecyclerView innerRecycler;

            public NoticeDateHolder(View view) {
                super(view);
            }
        }

        NoticeDateAdapter(Context context) {
            super(context);
        }

        @Override
        protected Class<NoticeDateHolder> getViewHolderClass() {
            return NoticeDateHolder.class;
        }

        @Override
        protected void onBindItem(NoticeDateHolder holder, int position) {
            // The cast holds because groupByDate builds every group as an ArrayList. The header
            // date comes from the group's first notice, whose date text the whole group shares.
            ArrayList<NoticeTipListData.NoticeInfo> list = (ArrayList<NoticeTipListData.NoticeInfo>) getItem(position);
            String[] str = list.get(0).time.split(" ");
            holder.timeText.setText(str[0]);  //最后显示的时间
            // A fresh inner adapter and layout manager are built on every bind, so a recycled row
            // drops the previous day's notices.
            NoticeItemAdapter itemAdapter = new NoticeItemAdapter(context);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            RCWrapperAdapter adapter = new RCWrapperAdapter(itemAdapter);
            holder.innerRecycler.setAdapter(adapter);
            holder.innerRecycler.setLayoutManager(layoutManager);
            itemAdapter.setItems(list);
        }

        @Override
        protected void onItemClick(NoticeDateHolder holder, int position, View view) {

        }

    }

    private static class NoticeItemAdapter extends BaseRCAdapter<NoticeItemAdapter.NoticeItemHolder> {
        @BindView(R.layout.item_activity_notice)
        static class NoticeItemHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.item_activity_notice_time_text)
            TextView timeText;

            @BindView(R.id.item_activity_notice_content_text)
            TextView contentText;

            @BindView(R.id.activity_notice_avatar_image)
            ImageView avatarImage;

            public NoticeItemHolder(View view) {
                super(view);
            }
        }

        NoticeItemAdapter(Context context) {
            super(context);
        }

        @Override
        protected Class<NoticeItemHolder> getViewHolderClass() {
            return NoticeItemHolder.class;
        }

        @Override
        protected void onBindItem(NoticeItemHolder holder, int position) {
            NoticeTipListData.NoticeInfo resultData = (NoticeTipListData.NoticeInfo) getItem(position);
            String[] str = resultData.time.split(" ");
            // Shows the second space-separated part of the time; a time with no space has no such
            // part, and the array access throws.
            holder.timeText.setText(str[1]);
            holder.contentText.setText(resultData.content);
            // Passes the default round head image as the placeholder for the avatar.
            ImageLoader.loadImageWithPlaceholder(holder.avatarImage, resultData.avatar, R.mipmap.fragment_station_default_user_head_round);

        }

        @Override
        protected void onItemClick(NoticeItemHolder holder, int position, View view) {

        }

    }
}
