/*
 * Binds WeChatLoginActivity's back, login and phone-login views by id and clears them on unbind.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;

public class WeChatLoginActivity_ViewBinding implements Unbinder {
  private WeChatLoginActivity target;

  public WeChatLoginActivity_ViewBinding(WeChatLoginActivity target) {
    // With no root given, it searches the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public WeChatLoginActivity_ViewBinding(WeChatLoginActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, and names the field
    // in the message.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    target.mWeChatLogin = Utils.findRequiredViewAsType(source, R.id.wechat_login, "field 'mWeChatLogin'", AppCompatButton.class);
    target.mPhoneLogin = Utils.findRequiredViewAsType(source, R.id.phone_login, "field 'mPhoneLogin'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    WeChatLoginActivity target = this.target;
    // A second unbind throws. The target is cleared before the fields so the activity is no longer
    // referenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mWeChatLogin = null;
    target.mPhoneLogin = null;
  }
}
