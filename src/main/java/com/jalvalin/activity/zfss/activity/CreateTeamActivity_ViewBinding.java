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

/**
 * Binds the views of CreateTeamActivity into its fields, and clears them again in unbind().
 */
public class CreateTeamActivity_ViewBinding implements Unbinder {
  private CreateTeamActivity target;

  public CreateTeamActivity_ViewBinding(CreateTeamActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public CreateTeamActivity_ViewBinding(CreateTeamActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type, so layout and
    // fields must match.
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

  @Override
  public void unbind() {
    CreateTeamActivity target = this.target;
    // unbind() may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so this binding no longer holds the activity.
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
