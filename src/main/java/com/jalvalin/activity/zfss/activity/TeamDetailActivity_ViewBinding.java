/*
 * Binds TeamDetailActivity's five view fields, including the X5WebView, to views found by id under
 * a root view, and clears them in unbind. The one-argument constructor searches the window's decor
 * view. Because unbind sets target to null before clearing the fields, a second call throws
 * IllegalStateException.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.view.X5WebView;

public class TeamDetailActivity_ViewBinding implements Unbinder {
  private TeamDetailActivity target;

  public TeamDetailActivity_ViewBinding(TeamDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeamDetailActivity_ViewBinding(TeamDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the requested
    // type; the quoted field name appears in the message.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mOperation = Utils.findRequiredViewAsType(source, R.id.operation, "field 'mOperation'", AppCompatTextView.class);
    target.mTeamWebView = Utils.findRequiredViewAsType(source, R.id.team_web_view, "field 'mTeamWebView'", X5WebView.class);
    target.mJoinTeam = Utils.findRequiredViewAsType(source, R.id.join_team, "field 'mJoinTeam'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    TeamDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields lets the null check above catch any repeated unbind.
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mOperation = null;
    target.mTeamWebView = null;
    target.mJoinTeam = null;
  }
}
