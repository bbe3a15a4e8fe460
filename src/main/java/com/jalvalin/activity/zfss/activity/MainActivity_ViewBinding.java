package com.jalvalin.activity.zfss.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.view.FixViewPager;

/**
 * Binds MainActivity's required views by id. unbind() clears them again so the activity's fields
 * stop holding the view tree.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no explicit root, views are looked up from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mMainViewPager = Utils.findRequiredViewAsType(source, R.id.fix_view_pager, "field 'mMainViewPager'", FixViewPager.class);
    target.mBottomNavigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'mBottomNavigation'", AHBottomNavigation.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainViewPager = null;
    target.mBottomNavigation = null;
  }
}
