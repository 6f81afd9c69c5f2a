/*
 * BaseRCAdapter fixed to the plain RecyclerView.ViewHolder type, built with a null context.
 */
package com.torsavio.marsstation.ui.base.recycleview;

import android.support.v7.widget.RecyclerView;

public abstract class BaseMultiRCAdapter extends BaseRCAdapter<RecyclerView.ViewHolder> {
  protected BaseMultiRCAdapter() {
    super(null);
  }
}
