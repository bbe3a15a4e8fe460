/*
 * Fills FindFragment's three clickable layouts from the given view and nulls them on unbind. A
 * second unbind throws because the stored target is already null.
 */
package com.jalvalin.activity.zfss.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    // Each lookup throws if an id is missing or is not a RelativeLayout, so the layout must
    // provide all three ids.
    target.mCruiseLayout = Utils.findRequiredViewAsType(source, R.id.cruise_layout, "field 'mCruiseLayout'", RelativeLayout.class);
    target.mTeamLayout = Utils.findRequiredViewAsType(source, R.id.team_layout, "field 'mTeamLayout'", RelativeLayout.class);
    target.mLuckDrawLayout = Utils.findRequiredViewAsType(source, R.id.luck_draw_layout, "field 'mLuckDrawLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCruiseLayout = null;
    target.mTeamLayout = null;
    target.mLuckDrawLayout = null;
  }
}
