/*
 * Binds the five view fields of LoginActivity, including the service-agreement text, by id, and
 * nulls them in unbind. Lookups run under the activity window's decor view by default or under a
 * supplied root. Each goes through Utils.findRequiredViewAsType with the field named for its error
 * message. The stored target is cleared on unbind, so a second call throws IllegalStateException.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccount'", AppCompatEditText.class);
    target.mLogin = Utils.findRequiredViewAsType(source, R.id.login, "field 'mLogin'", AppCompatButton.class);
    target.mWeChatLogin = Utils.findRequiredViewAsType(source, R.id.wechat_login, "field 'mWeChatLogin'", AppCompatTextView.class);
    target.mUserServiceAgreement = Utils.findRequiredViewAsType(source, R.id.user_service_agreement, "field 'mUserServiceAgreement'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the null check above catches a repeated unbind.
    this.target = null;

    target.mBack = null;
    target.mAccount = null;
    target.mLogin = null;
    target.mWeChatLogin = null;
    target.mUserServiceAgreement = null;
  }
}
