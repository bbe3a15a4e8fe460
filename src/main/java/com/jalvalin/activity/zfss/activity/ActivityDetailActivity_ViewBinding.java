/*
 * Looks up the detail screen's fourteen views by resource id, writes them into the activity's
 * fields, and clears them again when unbind is called. The one-argument constructor searches the
 * window's decor view. The two-argument constructor searches whatever root it is given, so the
 * same lookups can serve a view inflated elsewhere. Every lookup is required, so a missing id or a
 * view of another class throws at bind time with a message naming the field. unbind must follow a
 * bind and succeeds only once.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.view.X5WebView;

public class ActivityDetailActivity_ViewBinding implements Unbinder {
  private ActivityDetailActivity target;

  @UiThread
  public ActivityDetailActivity_ViewBinding(ActivityDetailActivity target) {
    // The decor view is the window's top view, so the lookups only succeed once the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDetailActivity_ViewBinding(ActivityDetailActivity target, View source) {
    // The target is kept so that unbind can null its fields and can tell a second call from the
    // first.
    this.target = target;

    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    // The field mShare is bound to the id operation, so the layout must hold an
    // AppCompatImageButton under that id, or the type check throws.
    target.mShare = Utils.findRequiredViewAsType(source, R.id.operation, "field 'mShare'", AppCompatImageButton.class);
    target.mDetailWebView = Utils.findRequiredViewAsType(source, R.id.detail_web_view, "field 'mDetailWebView'", X5WebView.class);
    target.mSignUpLayout = Utils.findRequiredViewAsType(source, R.id.sign_up_layout, "field 'mSignUpLayout'", LinearLayout.class);
    target.mSignUp = Utils.findRequiredViewAsType(source, R.id.sign_up, "field 'mSignUp'", AppCompatButton.class);
    target.mIWantSignUp = Utils.findRequiredViewAsType(source, R.id.i_want_sign_up, "field 'mIWantSignUp'", AppCompatButton.class);
    target.mEndLayout = Utils.findRequiredViewAsType(source, R.id.end_layout, "field 'mEndLayout'", LinearLayout.class);
    target.mAllWorks = Utils.findRequiredViewAsType(source, R.id.all_works, "field 'mAllWorks'", AppCompatButton.class);
    target.mEndRankingList = Utils.findRequiredViewAsType(source, R.id.end_ranking_List, "field 'mEndRankingList'", AppCompatButton.class);
    target.mHaveInHandLayout = Utils.findRequiredViewAsType(source, R.id.have_in_hand_layout, "field 'mHaveInHandLayout'", LinearLayout.class);
    target.mRankingList = Utils.findRequiredViewAsType(source, R.id.ranking_list, "field 'mRankingList'", AppCompatButton.class);
    target.mIWantVote = Utils.findRequiredViewAsType(source, R.id.i_want_vote, "field 'mIWantVote'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDetailActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding.
    target.mRootLayout = null;
    target.mBack = null;
    target.mTitle = null;
    target.mShare = null;
    target.mDetailWebView = null;
    target.mSignUpLayout = null;
    target.mSignUp = null;
    target.mIWantSignUp = null;
    target.mEndLayout = null;
    target.mAllWorks = null;
    target.mEndRankingList = null;
    target.mHaveInHandLayout = null;
    target.mRankingList = null;
    target.mIWantVote = null;
  }
}
