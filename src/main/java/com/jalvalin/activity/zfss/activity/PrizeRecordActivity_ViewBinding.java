/*
 * Assigns the back button, title, refresh layout and list of a PrizeRecordActivity from a view
 * tree by id, and nulls them in unbind. Each view is required to exist with the declared type,
 * otherwise binding fails at once. The binder keeps the activity only until unbind, which is
 * allowed a single time.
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

public class PrizeRecordActivity_ViewBinding implements Unbinder {
    private PrizeRecordActivity target;

    public PrizeRecordActivity_ViewBinding(PrizeRecordActivity target) {
        // Searches the full window, so it must run after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public PrizeRecordActivity_ViewBinding(PrizeRecordActivity target, View source) {
        this.target = target;

        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
        target.mPrizeRecordRecycler = Utils.findRequiredViewAsType(source, R.id.prize_record_recycler, "field 'mPrizeRecordRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PrizeRecordActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.mTitle = null;
        target.mRefresh = null;
        target.mPrizeRecordRecycler = null;
    }
}
