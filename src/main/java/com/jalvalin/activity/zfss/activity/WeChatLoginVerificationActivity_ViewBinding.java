/*
 * Binds WeChatLoginVerificationActivity's back button, code input, time prompt and confirm button
 * by id, and clears them on unbind.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;
import com.tuo.customview.VerificationCodeView;

public class WeChatLoginVerificationActivity_ViewBinding implements Unbinder {
  private WeChatLoginVerificationActivity target;

  public WeChatLoginVerificationActivity_ViewBinding(WeChatLoginVerificationActivity target) {
    // With no root given, it searches the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public WeChatLoginVerificationActivity_ViewBinding(WeChatLoginVerificationActivity target,
      View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    // The code input is a library view; the lookup throws if the layout holds any other type under
    // this id.
    target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'mVerificationCode'", VerificationCodeView.class);
    target.mTimePrompt = Utils.findRequiredViewAsType(source, R.id.time_prompt, "field 'mTimePrompt'", AppCompatTextView.class);
    target.mSure = Utils.findRequiredViewAsType(source, R.id.sure, "field 'mSure'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    WeChatLoginVerificationActivity target = this.target;
    // A second unbind throws. The target is cleared before the four fields are nulled, so the
    // binding stops referencing the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mVerificationCode = null;
    target.mTimePrompt = null;
    target.mSure = null;
  }
}
