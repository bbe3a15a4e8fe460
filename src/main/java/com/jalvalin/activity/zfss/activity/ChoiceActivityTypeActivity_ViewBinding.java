/*
 * Finds the activity-type chooser's back button, title and list in a view tree, assigns them to
 * that activity's fields, and sets them back to null on unbind.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;

public class ChoiceActivityTypeActivity_ViewBinding implements Unbinder {
  private ChoiceActivityTypeActivity target;

  @UiThread
  public ChoiceActivityTypeActivity_ViewBinding(ChoiceActivityTypeActivity target) {
    // The decor view makes the lookup cover the whole window of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceActivityTypeActivity_ViewBinding(ChoiceActivityTypeActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    // Each lookup throws when the id is absent or the view has another class, and names the field
    // in the message.
    target.mKeyValueRecycler = Utils.findRequiredViewAsType(source, R.id.key_value_recycler, "field 'mKeyValueRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceActivityTypeActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mKeyValueRecycler = null;
  }
}
