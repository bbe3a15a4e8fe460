/*
 * Binds the cruise screen's views to CruiseActivity's fields and clears them again, following
 * Butter Knife's Unbinder contract.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;

public class CruiseActivity_ViewBinding implements Unbinder {
  private CruiseActivity target;

  /**
   * Searches from the window's decor view, which covers the activity's whole content.
   */
  public CruiseActivity_ViewBinding(CruiseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws, naming the quoted field, when its id is missing or its view has another
   * type, so the layout must keep all seven ids.
   */
  public CruiseActivity_ViewBinding(CruiseActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'mStep'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    target.mStepLayout = Utils.findRequiredViewAsType(source, R.id.ll_step, "field 'mStepLayout'", LinearLayout.class);
    target.mStepImage = Utils.findRequiredViewAsType(source, R.id.iv_step, "field 'mStepImage'", ImageView.class);
    target.mStepText = Utils.findRequiredViewAsType(source, R.id.tv_step_set, "field 'mStepText'", TextView.class);
  }

  /**
   * Only the first call works: target is nulled before the fields, so a repeat call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    CruiseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mStep = null;
    target.mTime = null;
    target.mStepLayout = null;
    target.mStepImage = null;
    target.mStepText = null;
  }
}
