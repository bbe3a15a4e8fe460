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

/**
 * Binds the views of CruiseActivity into its fields, and clears them again in unbind().
 */
public class CruiseActivity_ViewBinding implements Unbinder {
  private CruiseActivity target;

  public CruiseActivity_ViewBinding(CruiseActivity target) {
    // Uses the window's decor view as the root, so every id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public CruiseActivity_ViewBinding(CruiseActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'mStep'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    target.mStepLayout = Utils.findRequiredViewAsType(source, R.id.ll_step, "field 'mStepLayout'", LinearLayout.class);
    target.mStepImage = Utils.findRequiredViewAsType(source, R.id.iv_step, "field 'mStepImage'", ImageView.class);
    target.mStepText = Utils.findRequiredViewAsType(source, R.id.tv_step_set, "field 'mStepText'", TextView.class);
  }

  @Override
  public void unbind() {
    CruiseActivity target = this.target;
    // unbind() may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so this binding no longer
    // holds the activity.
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
