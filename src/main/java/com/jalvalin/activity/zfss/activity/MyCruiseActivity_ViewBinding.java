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

/**
 * Binds the back button, title, refresh layout and cruise recycler of MyCruiseActivity. unbind()
 * releases them.
 */
public class MyCruiseActivity_ViewBinding implements Unbinder {
  private MyCruiseActivity target;

  @UiThread
  public MyCruiseActivity_ViewBinding(MyCruiseActivity target) {
    // With no root given, lookups use the decor view, so the content view must be set first.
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
    // A second unbind() fails fast, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared only after target is nulled, which leaves this binding unusable
    // afterwards.
    target.mBack = null;
    target.mTitle = null;
    target.mRefresh = null;
    target.mMyCruiseRecycler = null;
  }
}
