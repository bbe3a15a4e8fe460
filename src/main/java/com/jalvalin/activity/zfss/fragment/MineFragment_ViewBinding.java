/*
 * Connects each of the twelve @BindView fields of MineFragment to its view in the given layout,
 * looked up by id and cast to the field's type. unbind sets all twelve fields back to null and may
 * be called only once.
 */
package com.jalvalin.activity.zfss.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private MineFragment target;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.mSetting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'mSetting'", AppCompatImageButton.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mHeadSculpture = Utils.findRequiredViewAsType(source, R.id.head_sculpture, "field 'mHeadSculpture'", AppCompatImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", AppCompatTextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", AppCompatTextView.class);
    target.mCruiseLayout = Utils.findRequiredViewAsType(source, R.id.cruise_layout, "field 'mCruiseLayout'", LinearLayout.class);
    target.mMyCruiseSteps = Utils.findRequiredViewAsType(source, R.id.my_cruise_steps, "field 'mMyCruiseSteps'", AppCompatTextView.class);
    target.mMyTeamLayout = Utils.findRequiredViewAsType(source, R.id.my_team_layout, "field 'mMyTeamLayout'", LinearLayout.class);
    target.mMyTeamNumber = Utils.findRequiredViewAsType(source, R.id.my_team_number, "field 'mMyTeamNumber'", AppCompatTextView.class);
    target.mMyParticipateInActivityLayout = Utils.findRequiredViewAsType(source, R.id.my_participate_in_activity_layout, "field 'mMyParticipateInActivityLayout'", LinearLayout.class);
    target.mMyParticipateInActivityNumber = Utils.findRequiredViewAsType(source, R.id.my_participate_in_activity_number, "field 'mMyParticipateInActivityNumber'", AppCompatTextView.class);
    target.mShareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mShareLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind call reaches this check and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding no longer keeps the
    // fragment.
    this.target = null;

    target.mSetting = null;
    target.mRefresh = null;
    target.mHeadSculpture = null;
    target.mName = null;
    target.mMessage = null;
    target.mCruiseLayout = null;
    target.mMyCruiseSteps = null;
    target.mMyTeamLayout = null;
    target.mMyTeamNumber = null;
    target.mMyParticipateInActivityLayout = null;
    target.mMyParticipateInActivityNumber = null;
    target.mShareLayout = null;
  }
}
