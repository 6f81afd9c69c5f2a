/*
 * Spaces RecyclerView items vertically: every item gets spacing below it, and only the item at
 * adapter position 0 also gets it above, so n items get n+1 gaps.
 */
package com.torsavio.marsstation.ui.base.recycleview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView ItemDecoration 实现类，设置item的间距.
 */
public class BaseItemDecoration extends RecyclerView.ItemDecoration {
  private int spacing;

  public BaseItemDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    outRect.bottom = spacing;
    if (parent.getChildPosition(view) == 0) {
      outRect.top = spacing;
    }
  }
}
