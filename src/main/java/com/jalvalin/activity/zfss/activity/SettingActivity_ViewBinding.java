/*
 * Binds the eleven views of the settings screen into SettingActivity's fields and clears them
 * again. The one-argument constructor passes the activity's decor view to the two-argument one,
 * which looks up each id and assigns it with the expected widget type. unbind releases the same
 * fields and marks this binding as spent.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;

public class SettingActivity_ViewBinding implements Unbinder {

    private SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // Searching from the decor view requires the activity's layout to be in place already.
        this(target,target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;
        // Each required lookup fails with an exception naming the field if the id is missing from
        // the layout or the view has another type, so the layout must contain all eleven.
        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
        target.mAboutUs = Utils.findRequiredViewAsType(source, R.id.about_us, "field 'mAboutUs'", AppCompatTextView.class);
        target.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.user_agreement, "field 'mUserAgreement'", AppCompatTextView.class);
        target.mPrivacyClause = Utils.findRequiredViewAsType(source, R.id.privacy_clause, "field 'mPrivacyClause'", AppCompatTextView.class);
        target.mExemptionStatement = Utils.findRequiredViewAsType(source, R.id.exemption_statement, "field 'mExemptionStatement'", AppCompatTextView.class);
        target.mVersionLayout = Utils.findRequiredViewAsType(source, R.id.version_layout, "field 'mVersionLayout'", LinearLayout.class);
        target.mVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", AppCompatTextView.class);
        target.mClearCacheLayout = Utils.findRequiredViewAsType(source, R.id.clear_cache_layout, "field 'mClearCacheLayout'", LinearLayout.class);
        target.mCacheNumber = Utils.findRequiredViewAsType(source, R.id.cache_number, "field 'mCacheNumber'", AppCompatTextView.class);
        target.mLogout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'mLogout'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // target doubles as the bound flag: it is null only after an earlier unbind, and that
        // second call is rejected.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        
        target.mBack = null;
        target.mTitle = null;
        target.mAboutUs = null;
        target.mUserAgreement = null;
        target.mPrivacyClause = null;
        target.mExemptionStatement = null;
        target.mVersionLayout = null;
        target.mVersion = null;
        target.mClearCacheLayout = null;
        target.mCacheNumber = null;
        target.mLogout = null;
    }
}
