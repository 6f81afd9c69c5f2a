/*
 * Supplies a tag cloud's views: the tag count, one view per index, per-frame restyling with the
 * current scale, and taps.
 */
package com.torsavio.tagcloud;

import android.content.Context;
import android.view.View;

public interface TagAdapter {

    int getCount();

    View createView(Context context, int index);

    void updateView(View view, int index, float scale, float alpha, float radius);

    void onItemClick(View view, int index);
}
