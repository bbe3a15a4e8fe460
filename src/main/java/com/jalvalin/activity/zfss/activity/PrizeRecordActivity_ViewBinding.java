package com.jalvalin.activity.zfss.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvalin.activity.zfss.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds PrizeRecordActivity's four view fields, and unbind() sets them to null again.
 */
public class PrizeRecordActivity_ViewBinding implements Unbinder {
    private PrizeRecordActivity target;

    public PrizeRecordActivity_ViewBinding(PrizeRecordActivity target) {
        // Uses the decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public PrizeRecordActivity_ViewBinding(PrizeRecordActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has a different type.
        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
        target.mPrizeRecordRecycler = Utils.findRequiredViewAsType(source, R.id.prize_record_recycler, "field 'mPrizeRecordRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PrizeRecordActivity target = this.target;
        // Calling unbind() twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.mTitle = null;
        target.mRefresh = null;
        target.mPrizeRecordRecycler = null;
    }
}
