/*
 * Turns the JSON reply to an AllDynamicFragment list request into list updates. On success, page 1
 * replaces the items and stops the refresh spinner, while later pages are appended and the
 * load-more footer is hidden. On failure, the empty view is shown if nothing is listed, and a
 * failed load-more also sets the footer and rolls page back. It works directly on the fragment's
 * package-visible fields.
 */
package com.torsavio.marsstation.ui.fragment.dynamic;

import android.view.View;

import com.torsavio.marsstation.data.dynamic.DynamicListData;
import com.torsavio.marsstation.net.ListResponse;
import com.torsavio.marsstation.util.ResponseUtil;
import com.torsavio.marsstation.view.refresh.RefreshFooterView;
import com.torsavio.marsstation.view.refresh.RefreshUtils;

import customer.app_base.net.StringCallback;

class AllDynamicResponseCallback implements StringCallback{
    final AllDynamicFragment fragment;

    AllDynamicResponseCallback(AllDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(String value) {
        ListResponse<DynamicListData> response =ListResponse.fromJson(value, DynamicListData.class);
        // The activity is passed along with the parsed response, and only the returned boolean
        // chooses the branch.
        if (ResponseUtil.checkResponse(response, fragment.activity)) {
            if (fragment.page == 1) {
                RefreshUtils.stopRefreshing(fragment.recyclerView);
                fragment.adapter.setItems(response.data);
            } else {
                RefreshUtils.setFooterStatus(fragment.recyclerView, RefreshFooterView.Status.GONE);
                fragment.adapter.addItems(response.data);
            }
            // The empty view is hidden only when items actually arrived. An empty first page
            // leaves it as it was.
            if (fragment.adapter.getItemCount()!=0&&fragment.emptyView.getVisibility()==View.VISIBLE) {
                fragment.emptyView.setVisibility(View.GONE);
            }
        } else {
            if (fragment.adapter.getItemCount()==0) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
            if (fragment.page == 1) {
                RefreshUtils.stopRefreshing(fragment.recyclerView);
            } else {
                // With 10 items per page, more than 10 means at least two pages are loaded, so a
                // failed load-more is shown as the end of the list. For example, 15 items give
                // THE_END, while 8 items just hide the footer.
                if (fragment.adapter.getItemCount()>10) {
                    RefreshUtils.setFooterStatus(fragment.recyclerView, RefreshFooterView.Status.THE_END);
                } else {
                    RefreshUtils.setFooterStatus(fragment.recyclerView, RefreshFooterView.Status.GONE);
                }
                // Undoes the increment from onLoadMore, so the next load-more retries the same
                // page number.
                fragment.page--;
            }
        }
    }
}
