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

/**
 * Binds five fields of BindWeChatPhoneActivity; findRequiredViewAsType fails if any id is missing
 * or has an unexpected type.
 */
public class BindWeChatPhoneActivity_ViewBinding implements Unbinder {
  private BindWeChatPhoneActivity target;

  public BindWeChatPhoneActivity_ViewBinding(BindWeChatPhoneActivity target) {
    // The single-argument form searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BindWeChatPhoneActivity_ViewBinding(BindWeChatPhoneActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", AppCompatImageView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", AppCompatTextView.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccount'", AppCompatEditText.class);
    target.mBind = Utils.findRequiredViewAsType(source, R.id.bind, "field 'mBind'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    BindWeChatPhoneActivity target = this.target;
    // Fails on a second unbind, because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbind.
    target.mBack = null;
    target.mAvatar = null;
    target.mNickname = null;
    target.mAccount = null;
    target.mBind = null;
  }
}
