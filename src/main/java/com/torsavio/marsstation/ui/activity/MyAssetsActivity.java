/*
 * Lists the user's asset entries, each with a name, an amount and an exchange button. initViews
 * sets up the title bar, wraps AssetsAdapter in RCWrapperAdapter on a vertical list, and requests
 * the integral list with MyAssetsCallback bound to this activity. Each return to the page through
 * onRestart sends the request again. Every row's exchange button opens the mall web page.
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

/**
 * 我的资产页面
 */
@BindView(R.layout.activity_my_assets)
public class MyAssetsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_my_assets_title)
    View titleView;
    @BindView(R.id.activity_my_assets_recycler)
    RecyclerView assetsRecycler;
    /**
     * Nothing in this class puts items into the adapter; the request callback is built with this
     * activity.
     */
    AssetsAdapter adapter;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        setupRecycler();
        loadAssets();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void releaseResources() {

    }

    private void setupRecycler() {
        adapter = new AssetsAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        RCWrapperAdapter wrapperAdapter = new RCWrapperAdapter(adapter);
        assetsRecycler.addItemDecoration(new BaseItemDecoration(9));
        assetsRecycler.setAdapter(wrapperAdapter);
        assetsRecycler.setLayoutManager(manager);
    }

    private void loadAssets() {
        // Disposing earlier requests first keeps a restart from racing an unfinished load.
        disposeRequests();
        disposable = api.getIntegralList(new MyAssetsCallback(this));
    }

    private void setupTitleBar() {
        new TitleBarController(titleView,
                getResources().getString(R.string.my_assets_title),
                View.GONE);
        StatusBarUtil.applyStatusBarPadding(titleView);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadAssets();
    }

    @Override
    protected String getPageName() {
        return "MyAssetsActivity";
    }

    /**
     * Rows are cast to MyAssetsData in onBindItem, so the adapter's items must all be of that
     * type.
     */
    static class AssetsAdapter extends BaseRCAdapter<AssetsAdapter.AssetViewHolder> {

        AssetsAdapter(Context c) {
            super(c);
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
            // Registering the button makes its taps reach onItemClick with this holder and
            // position.
            bindClickListener(holder.exchangeButton);
        }

        @Override
        protected void onItemClick(AssetViewHolder holder, int position, View view) {
            // The position is ignored: each row opens the same mall URL from UrlsCache.
            if (view == holder.exchangeButton) {
                Services.router.toWebView(UrlsCache.getMall()).start(context);
            }
        }

        @BindView(R.layout.item_my_assets)
        static class AssetViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.activity_my_assets_name_text)
            TextView nameText;
            @BindView(R.id.activity_my_assets_number_text)
            TextView numberText;
            @BindView(R.id.item_my_assets_exchange_button)
            Button exchangeButton;

            public AssetViewHolder(View view) {
                super(view);
            }
        }
    }
}
