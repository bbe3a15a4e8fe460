/*
 * Binds the advertisement screen's image view, video frame and in-app text into the activity's
 * fields, and nulls them on unbind. Lookups are required, so a missing id or a wrong view class
 * throws at bind time. unbind throws if the bindings were already cleared.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;

public class AdvertisementActivity_ViewBinding implements Unbinder {
  private AdvertisementActivity target;

  @UiThread
  public AdvertisementActivity_ViewBinding(AdvertisementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvertisementActivity_ViewBinding(AdvertisementActivity target, View source) {
    this.target = target;

    target.mImageAdvertisement = Utils.findRequiredViewAsType(source, R.id.image_advertisement, "field 'mImageAdvertisement'", AppCompatImageView.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mVideoLayout'", FrameLayout.class);
    target.mInApp = Utils.findRequiredViewAsType(source, R.id.in_app, "field 'mInApp'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertisementActivity target = this.target;
    // target is set to null before the fields are cleared, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageAdvertisement = null;
    target.mVideoLayout = null;
    target.mInApp = null;
  }
}
