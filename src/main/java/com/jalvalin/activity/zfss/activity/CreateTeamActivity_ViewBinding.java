/*
 * Binds the team-creation screen's views to CreateTeamActivity's fields and later clears them,
 * through Butter Knife's Unbinder contract; the constructor fills every field and unbind empties
 * the same ones.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;

public class CreateTeamActivity_ViewBinding implements Unbinder {
  private CreateTeamActivity target;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's whole content
   * can be found.
   */
  public CreateTeamActivity_ViewBinding(CreateTeamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Finds each id under source and casts it to the field's type; findRequiredViewAsType throws
   * when an id is missing or has another type, naming the quoted field, so a layout that loses one
   * of these ids fails when binding rather than later on a null field.
   */
  public CreateTeamActivity_ViewBinding(CreateTeamActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mTeamTypeLayout = Utils.findRequiredViewAsType(source, R.id.team_type_layout, "field 'mTeamTypeLayout'", LinearLayout.class);
    target.mTeamType = Utils.findRequiredViewAsType(source, R.id.team_type, "field 'mTeamType'", AppCompatTextView.class);
    target.mTeamName = Utils.findRequiredViewAsType(source, R.id.team_name, "field 'mTeamName'", AppCompatEditText.class);
    target.mRealName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'mRealName'", AppCompatEditText.class);
    target.mContactNumber = Utils.findRequiredViewAsType(source, R.id.contact_number, "field 'mContactNumber'", AppCompatEditText.class);
    target.mTeamThumb = Utils.findRequiredViewAsType(source, R.id.team_thumb, "field 'mTeamThumb'", AppCompatImageView.class);
    target.mCreateTeam = Utils.findRequiredViewAsType(source, R.id.create_team, "field 'mCreateTeam'", AppCompatButton.class);
  }

  /**
   * Works only once: target is nulled first, so a second call throws IllegalStateException, and
   * nulling the fields lets the activity drop its references to the views.
   */
  @Override
  public void unbind() {
    CreateTeamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mTeamTypeLayout = null;
    target.mTeamType = null;
    target.mTeamName = null;
    target.mRealName = null;
    target.mContactNumber = null;
    target.mTeamThumb = null;
    target.mCreateTeam = null;
  }
}
