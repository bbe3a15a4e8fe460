/*
 * Binds a RegisteredActivity's back button, activity name text, refresh layout and sign-up list
 * into its fields, and clears them on unbind. One constructor looks the views up under the decor
 * view and hands off to the other, which does the lookups. unbind then nulls the same four fields.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RegisteredActivity_ViewBinding implements Unbinder {

    private RegisteredActivity target;

    public RegisteredActivity_ViewBinding(RegisteredActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this is built.
        this(target,target.getWindow().getDecorView());
    }

    public RegisteredActivity_ViewBinding(RegisteredActivity target, View source) {
        this.target = target;
        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
        target.mActivityName = Utils.findRequiredViewAsType(source, R.id.activity_name, "field 'mActivityName'", AppCompatTextView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
        target.mSignUpRecycler = Utils.findRequiredViewAsType(source, R.id.sign_up_recycler, "field 'mSignUpRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RegisteredActivity target = this.target;
        if (target == null) {
            // A second unbind call fails here because the first one nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        
        target.mBack = null;
        target.mActivityName = null;
        target.mRefresh = null;
        target.mSignUpRecycler = null;
    }
}
