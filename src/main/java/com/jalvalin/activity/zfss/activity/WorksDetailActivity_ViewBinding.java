/*
 * Binds four views of the works detail screen into the activity's fields and clears them again.
 * Create one instance per activity after its layout is set, and call unbind once when the views
 * are no longer needed.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.view.X5WebView;

public class WorksDetailActivity_ViewBinding implements Unbinder {
  private WorksDetailActivity target;

  /**
   * Searches the whole window through its decor view, so the activity's content view must already
   * be set before this runs.
   */
  public WorksDetailActivity_ViewBinding(WorksDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorksDetailActivity_ViewBinding(WorksDetailActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mShare = Utils.findRequiredViewAsType(source, R.id.operation, "field 'mShare'", AppCompatImageButton.class);
    target.mDetailWebView = Utils.findRequiredViewAsType(source, R.id.detail_web_view, "field 'mDetailWebView'", X5WebView.class);
  }

  @Override
  public void unbind() {
    WorksDetailActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mShare = null;
    target.mDetailWebView = null;
  }
}
