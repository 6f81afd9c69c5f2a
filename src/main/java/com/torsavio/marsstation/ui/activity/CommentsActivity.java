/*
 * Shows a screen titled 评论列表 with a vertical list. Each row shows a MyAssetsData name and amount
 * and an exchange button that opens the mall URL from UrlsCache in a web view. The adapter is
 * wrapped in an RCWrapperAdapter before it reaches the RecyclerView.
 */
package com.torsavio.marsstation.ui.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.data.integral.MyAssetsData;
import com.torsavio.marsstation.session.UrlsCache;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.ui.base.recycleview.BaseItemDecoration;
import com.torsavio.marsstation.ui.base.recycleview.BaseRCAdapter;
import com.torsavio.marsstation.ui.base.recycleview.RCWrapperAdapter;
import com.torsavio.marsstation.util.StatusBarUtil;
import com.torsavio.marsstation.view.TitleBarController;

import customer.app_base.view.BindView;

@BindView(value = R.layout.activity_comments)
public class CommentsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(value = R.id.activity_comments_title)
    View titleView;
    @BindView(value = R.id.activity_comments_recycler)
    RecyclerView recyclerView;

    private CommentAdapter adapter;

    /**
     * No page name is reported for this screen.
     */
    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initViews() {
        initTitleBar();
        setupRecycler();
    }

    private void initTitleBar() {
        new TitleBarController(titleView, "评论列表", View.GONE);
        StatusBarUtil.applyStatusBarPadding(titleView);
    }

    /**
     * Items get spacing from BaseItemDecoration, and the RecyclerView receives the wrapper rather
     * than the CommentAdapter itself.
     */
    private void setupRecycler() {
        adapter = new CommentAdapter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RCWrapperAdapter wrapperAdapter = new RCWrapperAdapter(adapter);
        recyclerView.addItemDecoration(new BaseItemDecoration(9));
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The activity is registered as a click listener type but does nothing for any view.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Binds MyAssetsData rows. Only the exchange button gets the click listener, so tapping the
     * row itself does nothing.
     */
    private static class CommentAdapter extends BaseRCAdapter<CommentAdapter.AssetViewHolder> {
        CommentAdapter(Context context) {
            super(context);
        }

        @Override
        protected Class<AssetViewHolder> getViewHolderClass() {
            return AssetViewHolder.class;
        }

        @Override
        protected void onBindItem(AssetViewHolder holder, int position) {
            MyAssetsData data = (MyAssetsData) getItem(position);

            holder.nameText.setText(data.name);
            holder.numberText.setText(data.amount);
            // Hooks the base adapter's click handling to the button; its taps later reach
            // onItemClick with this holder and position.
            bindClickListener(holder.exchangeButton);
        }

        @Override
        protected void onItemClick(AssetViewHolder holder, int position, View view) {
            // The view check limits navigation to exchange-button taps; any other view routed here
            // is ignored.
            if (view == holder.exchangeButton) {
                Services.router.toWebView(UrlsCache.getMall()).start(context);
            }
        }

        /**
         * The row layout and its three views are bound by annotation.
         */
        @BindView(value = R.layout.item_my_assets)
        static class AssetViewHolder extends RecyclerView.ViewHolder {
            @BindView(value = R.id.activity_my_assets_name_text)
            TextView nameText;
            @BindView(value = R.id.activity_my_assets_number_text)
            TextView numberText;
            @BindView(value = R.id.item_my_assets_exchange_button)
            Button exchangeButton;

            public AssetViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
