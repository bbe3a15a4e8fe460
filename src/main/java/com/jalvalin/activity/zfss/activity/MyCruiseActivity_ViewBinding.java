/*
 * Looks up MyCruiseActivity's back button, title, refresh layout and cruise list by id and assigns
 * them to its fields. unbind() releases them. A missing id or a wrong view type throws during
 * construction, so the activity never sees a null view.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyCruiseActivity_ViewBinding implements Unbinder {
  private MyCruiseActivity target;

  @UiThread
  public MyCruiseActivity_ViewBinding(MyCruiseActivity target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCruiseActivity_ViewBinding(MyCruiseActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mMyCruiseRecycler = Utils.findRequiredViewAsType(source, R.id.my_cruise_recycler, "field 'mMyCruiseRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCruiseActivity target = this.target;
    // A binding can be cleared only once. The nulled target makes a repeated unbind() throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mRefresh = null;
    target.mMyCruiseRecycler = null;
  }
}
