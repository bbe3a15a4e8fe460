/*
 * Binds TeamActivity's six view fields to views found by id under a root view, and clears them
 * again in unbind. The one-argument constructor uses the window's decor view as that root. unbind
 * works once; a second call throws IllegalStateException because target has already been set to
 * null.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TeamActivity_ViewBinding implements Unbinder {
  private TeamActivity target;

  public TeamActivity_ViewBinding(TeamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeamActivity_ViewBinding(TeamActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not under source or the view has another type;
    // the quoted field name appears in its message.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mOperation = Utils.findRequiredViewAsType(source, R.id.operation, "field 'mOperation'", AppCompatTextView.class);
    target.mSearchKey = Utils.findRequiredViewAsType(source, R.id.search_key, "field 'mSearchKey'", AppCompatEditText.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mTeamRecycler = Utils.findRequiredViewAsType(source, R.id.team_recycler, "field 'mTeamRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TeamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as used, so a repeated unbind fails at the check
    // above instead of running twice.
    this.target = null;

    // Clearing each field stops the activity from holding its views after unbinding.
    target.mBack = null;
    target.mTitle = null;
    target.mOperation = null;
    target.mSearchKey = null;
    target.mRefresh = null;
    target.mTeamRecycler = null;
  }
}
