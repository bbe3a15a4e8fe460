/*
 * Binds LuckDrawActivity's back button, title, action text and web view by id and clears them in
 * unbind. The one-argument constructor searches the activity window's decor view, the other a
 * given root, each lookup naming its field for failure messages. unbind nulls the target before
 * the fields, so a second call throws.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.view.X5WebView;

public class LuckDrawActivity_ViewBinding implements Unbinder {
  private LuckDrawActivity target;

  public LuckDrawActivity_ViewBinding(LuckDrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LuckDrawActivity_ViewBinding(LuckDrawActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mOperation = Utils.findRequiredViewAsType(source, R.id.operation, "field 'mOperation'", AppCompatTextView.class);
    target.mDetailWebView = Utils.findRequiredViewAsType(source, R.id.detail_web_view, "field 'mDetailWebView'", X5WebView.class);
  }

  @Override
  public void unbind() {
    LuckDrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on a repeated unbind hits the null check and throws.
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mOperation = null;
    target.mDetailWebView = null;
  }
}
