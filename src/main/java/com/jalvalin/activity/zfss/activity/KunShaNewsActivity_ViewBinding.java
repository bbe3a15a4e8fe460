/*
 * Binds the back button, title, refresh layout and news recycler of KunShaNewsActivity by id and
 * releases them in unbind. The one-argument constructor looks them up under the activity window's
 * decor view, the other under any given root. Each lookup carries a field description for its
 * failure message. unbind works once and throws after that.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class KunShaNewsActivity_ViewBinding implements Unbinder {
  private KunShaNewsActivity target;

  public KunShaNewsActivity_ViewBinding(KunShaNewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KunShaNewsActivity_ViewBinding(KunShaNewsActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mNewsRecycler = Utils.findRequiredViewAsType(source, R.id.news_recycler, "field 'mNewsRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    KunShaNewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail at the null check.
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mRefresh = null;
    target.mNewsRecycler = null;
  }
}
