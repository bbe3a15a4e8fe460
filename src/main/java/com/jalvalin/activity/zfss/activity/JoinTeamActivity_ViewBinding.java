/*
 * Binds the five view fields of JoinTeamActivity to views looked up by id and clears them again.
 * The one-argument constructor searches the activity window's decor view, and the two-argument one
 * searches any given root. Each lookup through Utils.findRequiredViewAsType passes a field
 * description so a failed lookup can name the field. unbind nulls the fields and may run only
 * once.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;

public class JoinTeamActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private JoinTeamActivity target;

  public JoinTeamActivity_ViewBinding(JoinTeamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JoinTeamActivity_ViewBinding(JoinTeamActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mTeamName = Utils.findRequiredViewAsType(source, R.id.team_name, "field 'mTeamName'", AppCompatTextView.class);
    target.mRealName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'mRealName'", AppCompatEditText.class);
    target.mJoinTeam = Utils.findRequiredViewAsType(source, R.id.join_team, "field 'mJoinTeam'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    JoinTeamActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mTeamName = null;
    target.mRealName = null;
    target.mJoinTeam = null;
  }
}
