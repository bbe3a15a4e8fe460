/*
 * Fills ActivityFragment's refresh layout and recycler fields from the given view and nulls them
 * on unbind. Nulling target makes a second unbind throw.
 */
package com.jalvalin.activity.zfss.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ActivityFragment_ViewBinding implements Unbinder {
  private ActivityFragment target;

  public ActivityFragment_ViewBinding(ActivityFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain both ids.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mActivityRecycler = Utils.findRequiredViewAsType(source, R.id.activity_recycler, "field 'mActivityRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mActivityRecycler = null;
  }
}
