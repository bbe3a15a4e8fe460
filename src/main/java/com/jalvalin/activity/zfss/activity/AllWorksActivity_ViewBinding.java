/*
 * Binds the seven views of the works list screen into AllWorksActivity's fields and clears them on
 * unbind. The one-argument constructor searches the window's decor view; the two-argument one
 * searches the given root. Each lookup is required, so a missing id or a view of another class
 * throws an exception naming the field. unbind is allowed once per bind; a second call throws.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AllWorksActivity_ViewBinding implements Unbinder {
  private AllWorksActivity target;

  @UiThread
  public AllWorksActivity_ViewBinding(AllWorksActivity target) {
    // The decor view holds the content only after the activity's layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllWorksActivity_ViewBinding(AllWorksActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    // Here the id operation must be an AppCompatTextView, because the activity sets text on it.
    target.mOperation = Utils.findRequiredViewAsType(source, R.id.operation, "field 'mOperation'", AppCompatTextView.class);
    target.mTotalNumber = Utils.findRequiredViewAsType(source, R.id.total_number, "field 'mTotalNumber'", AppCompatTextView.class);
    target.mSearchKey = Utils.findRequiredViewAsType(source, R.id.search_key, "field 'mSearchKey'", AppCompatEditText.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mVoteRecycler = Utils.findRequiredViewAsType(source, R.id.vote_recycler, "field 'mVoteRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllWorksActivity target = this.target;
    // Because target is nulled right after this check, any second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mOperation = null;
    target.mTotalNumber = null;
    target.mSearchKey = null;
    target.mRefresh = null;
    target.mVoteRecycler = null;
  }
}
