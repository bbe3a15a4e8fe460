/*
 * Binds HomeFragment's seven fragment-layout view fields by id and releases them again; the header
 * views are not covered, since init looks those up itself. The constructor fills the fields, and
 * unbind clears them once, after which the binding is spent.
 */
package com.jalvalin.activity.zfss.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from source or the
    // view has another type.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", FrameLayout.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mTitleRecycler = Utils.findRequiredViewAsType(source, R.id.title_recycler, "field 'mTitleRecycler'", RecyclerView.class);
    target.mContentRecycler = Utils.findRequiredViewAsType(source, R.id.content_recycler, "field 'mContentRecycler'", RecyclerView.class);
    target.mLuckDrawLayout = Utils.findRequiredViewAsType(source, R.id.luck_draw_layout, "field 'mLuckDrawLayout'", RelativeLayout.class);
    target.mLuckDrawImage = Utils.findRequiredViewAsType(source, R.id.luck_draw_image, "field 'mLuckDrawImage'", AppCompatImageView.class);
    target.mCloseLayout = Utils.findRequiredViewAsType(source, R.id.close_layout, "field 'mCloseLayout'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree.
    target.mRootLayout = null;
    target.mRefresh = null;
    target.mTitleRecycler = null;
    target.mContentRecycler = null;
    target.mLuckDrawLayout = null;
    target.mLuckDrawImage = null;
    target.mCloseLayout = null;
  }
}
