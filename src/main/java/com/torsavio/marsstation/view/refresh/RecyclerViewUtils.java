/*
 * Static helpers that reach the header/footer wrapper adapter behind a RecyclerView, to set or
 * read its footer and to shift holder positions past the headers. For any other adapter type they
 * do nothing, return null, or return the raw position.
 */
package com.torsavio.marsstation.view.refresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsavio.marsstation.ui.base.recycleview.RCWrapperAdapter;

public class RecyclerViewUtils {

    public static void setFooterView(RecyclerView recyclerView, View v) {
        if (recyclerView == null || v == null) {
            return;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Any other adapter gets no footer, and nothing reports it. RefreshUtils.getFooterView
        // then returns null, so load-more never starts.
        if (adapter instanceof RCWrapperAdapter) {
            ((RCWrapperAdapter) adapter).setFooterView(v);
        }
    }

    public static View getFooterView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof RCWrapperAdapter) {
            return ((RCWrapperAdapter) adapter).getFooterView();
        }
        return null;
    }

    public static int getRealPosition(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            if (adapter instanceof RCWrapperAdapter) {
                int headerCount = ((RCWrapperAdapter) adapter).getHeaderCount();
                // Example: with 2 headers, adapter position 5 maps to data position 3. With no
                // headers the position passes through unchanged.
                return headerCount > 0 ? holder.getAdapterPosition() - headerCount : holder.getAdapterPosition();
            }
        }
        return holder.getAdapterPosition();
    }
}
