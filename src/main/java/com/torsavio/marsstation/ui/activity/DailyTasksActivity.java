/*
 * Shows a daily tasks screen: a list of day tasks, with a grid of super tasks attached below it as
 * a footer. initViews sets up the title bar, then the RecyclerView, then requests the task data.
 * The RecyclerView shows an RCWrapperAdapter wrapped around DailyTasksAdapter, which lets the
 * footer be attached. When the request succeeds with data, the super tasks go to a FootGridAdapter
 * on the footer's LineGridView. The day tasks go to DailyTasksAdapter, which renders each one as
 * unfinished or as finished with its acceleration value.
 */
package com.torsavio.marsstation.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.util.ResponseUtil;
import com.torsavio.marsstation.util.StatusBarUtil;
import com.torsavio.marsstation.data.task.DailyTasksData;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.ui.base.recycleview.BaseRCAdapter;
import com.torsavio.marsstation.ui.base.recycleview.RCWrapperAdapter;
import com.torsavio.marsstation.view.LineGridView;
import com.torsavio.marsstation.view.TitleBarController;

import customer.app_base.view.BindView;

import java.util.List;

/**
 * 每日任务
 */

@BindView(R.layout.activity_daily_tasks)
public class DailyTasksActivity extends BaseActivity {

    @BindView(R.id.activity_daily_tasks_title)
    View titleView;

    @BindView(R.id.activity_daily_tasks_recycler_view)
    RecyclerView recyclerView;

    /**
     * Inner list adapter that loadTasks fills; the RecyclerView itself shows the wrapper built
     * around it in setupRecyclerView.
     */
    DailyTasksAdapter adapter;

    /**
     * Set by createFooterView and read in the load callback; it stays null until setupRecyclerView
     * has run.
     */
    private LineGridView footerGrid;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initViews() {
        setupTitle();
        // Must run before loadTasks, because the load callback uses adapter and footerGrid, and
        // both are created here.
        setupRecyclerView();
        loadTasks();
    }

    @Override
    protected String getPageName() {
        return "DailyTasksActivity";
    }

    @Override
    protected void releaseResources() {

    }

    private void setupRecyclerView() {
        adapter = new DailyTasksAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The wrapper provides addFooterView, so the footer sits after all the day task rows.
        RCWrapperAdapter wrapperAdapter = new RCWrapperAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(layoutManager);
        // The footer is attached before any data arrives, so its grid has no adapter until a
        // successful load calls bindFooterGrid.
        wrapperAdapter.addFooterView(createFooterView());
    }

    private void setupTitle() {
        new TitleBarController(titleView, "加速", View.GONE);
        StatusBarUtil.applyStatusBarPadding(titleView);
    }

    /**
     * The callback hides the loading indicator either way. On failure nothing else happens, so the
     * list and footer stay empty.
     */
    private void loadTasks() {
        showLoading();
        disposable = api.getDailyTasks(value -> {
            hideLoading();
            Response<DailyTasksData> result = Response.fromJson(value, DailyTasksData.class);
            // Both checks must pass; a success response that carries no data leaves the list and
            // the footer unchanged.
            if (ResponseUtil.isSuccess(result) && result.hasData()) {
                // Each successful load builds a new FootGridAdapter and sets it on the grid,
                // replacing any previous one.
                bindFooterGrid(result.data.super_tasks);
                adapter.setItems(result.data.day_tasks);
            }
        });
    }

    private View createFooterView() {
        // Inflated with recyclerView as the parent only for layout params and not attached
        // (false), because the wrapper adapter adds it as a footer.
        View footer = LayoutInflater.from(this).inflate(R.layout.activity_daily_tasks_recycler_foot, recyclerView, false);
        footerGrid = (LineGridView) footer.findViewById(R.id.activity_daily_tasks_recycler_foot_grid);
        return footer;
    }

    private void bindFooterGrid(List<DailyTasksData.SuperTasks> data) {
        FootGridAdapter adapter = new FootGridAdapter(this, data);
        footerGrid.setAdapter(adapter);
    }

    private static class FootGridAdapter extends BaseAdapter {
        /**
         * The icons are indexed by grid position: position i shows iconIds[i], so the super tasks
         * are expected in the same order as these three icons.
         */
        private int iconIds[] = new int[]{R.mipmap.activity_daily_tasks_friend, R.mipmap.activity_daily_tasks_sound, R.mipmap.activity_daily_tasks_download_app};
        private Context context;
        private List<DailyTasksData.SuperTasks> superTasks;

        FootGridAdapter(Context context, List<DailyTasksData.SuperTasks> data) {
            this.context = context;
            this.superTasks = data;
        }

        @Override
        public int getCount() {
            return superTasks.size();
        }

        @Override
        public Object getItem(int i) {
            return superTasks.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Every call inflates a new item view and does not reuse the view passed in, which is
            // why the ViewHolder lint check is suppressed.
            view = LayoutInflater.from(context).inflate(R.layout.activity_daily_tasks_recycler_foot_item, viewGroup, false);
            TextView bigText = (TextView) view.findViewById(R.id.activity_daily_tasks_foot_relative_big_text);
            TextView smallText = (TextView) view.findViewById(R.id.activity_daily_tasks_recycler_foot_relative_small_text);
            ImageView imageView = (ImageView) view.findViewById(R.id.activity_daily_tasks_foot_relative_image);
            ImageView hotView = (ImageView) view.findViewById(R.id.activity_daily_tasks_hot);
            bigText.setText(superTasks.get(i).name);
            smallText.setText(superTasks.get(i).des);
            imageView.setImageResource(iconIds[i]);
            // Only the second grid position turns the hot badge visible; the other positions leave
            // hotView as the layout defines it.
            if (i == 1) {
                hotView.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }

    static class DailyTasksAdapter extends BaseRCAdapter<DailyTasksAdapter.DailyTaskViewHolder> {

        DailyTasksAdapter(Context context) {
            super(context);
        }

        @Override
        protected Class<DailyTaskViewHolder> getViewHolderClass() {
            return DailyTaskViewHolder.class;
        }

        @Override
        protected void onBindItem(DailyTaskViewHolder holder, int position) {
            // Items set through setItems must be DayTasks.
            DailyTasksData.DayTasks dayTasks = (DailyTasksData.DayTasks) getItem(position);

//            未完成
            if (dayTasks.finish == 0) {
                // A finish value of 0 means unfinished, and the score shows a fixed unfinished
                // label instead of a number.
                holder.scoreText.setText(context.getResources().getString(R.string.daily_tasks_un_finish));
                holder.scoreText.setTextColor(context.getResources().getColor(R.color.activity_daily_tasks_recycler_item_score_text_un_finish_color));
                holder.statusText.setText(context.getResources().getString(R.string.daily_tasks_go_finish));
            }
//            已完成
            else {
                // Any nonzero finish counts as done; an acceleration_value of 5 gives the score
                // text "+5".
                holder.scoreText.setText("+".concat(String.valueOf(dayTasks.acceleration_value)));
                holder.scoreText.setTextColor(context.getResources().getColor(R.color.activity_daily_tasks_recycler_item_score_text_finish_color));
                holder.statusText.setText(context.getResources().getString(R.string.daily_tasks_finish));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.activity_daily_tasks_recycler_item_status_text_finish_color));
            }
            // Only the last row hides its divider; both branches set the visibility because
            // holders are reused for other positions.
            if (position == getItemCount() - 1) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
            holder.nameText.setText(dayTasks.name);
        }

        @Override
        protected void onItemClick(DailyTaskViewHolder holder, int position, View itemView) {

        }

        /**
         * The annotation supplies the layout for each row, and the fields below are bound to views
         * in that layout.
         */
        @BindView(R.layout.activity_daily_tasks_recycler_item)
        static class DailyTaskViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.activity_daily_tasks_recycler_item_name_text)
            TextView nameText;

            @BindView(R.id.activity_daily_tasks_recycler_item_score_text)
            TextView scoreText;

            @BindView(R.id.activity_daily_tasks_recycler_item_status_text)
            TextView statusText;

            @BindView(R.id.activity_daily_task_line_view)
            View lineView;

            public DailyTaskViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
