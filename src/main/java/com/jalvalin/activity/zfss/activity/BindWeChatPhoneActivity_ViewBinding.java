/*
 * Butter Knife binding for BindWeChatPhoneActivity. It looks up the back button, the avatar, the
 * nickname, the phone input and the bind button in the view tree and assigns them to the
 * activity's fields. unbind sets each field back to null and may be called only once.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;

public class BindWeChatPhoneActivity_ViewBinding implements Unbinder {
  private BindWeChatPhoneActivity target;

  public BindWeChatPhoneActivity_ViewBinding(BindWeChatPhoneActivity target) {
    // The decor view of the activity's window is the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  public BindWeChatPhoneActivity_ViewBinding(BindWeChatPhoneActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type. The quoted field name
    // identifies which binding failed.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", AppCompatImageView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", AppCompatTextView.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccount'", AppCompatEditText.class);
    target.mBind = Utils.findRequiredViewAsType(source, R.id.bind, "field 'mBind'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    BindWeChatPhoneActivity target = this.target;
    // Clearing target before the fields makes any later unbind hit this check and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mAvatar = null;
    target.mNickname = null;
    target.mAccount = null;
    target.mBind = null;
  }
}
