/*
 * Shows a list of activity entries as images only, loading each entry's image into the row's image
 * view with Glide, and supports load-more paging through LoadMoreModule.
 */
package com.jalvalin.activity.zfss.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.ActivityBean;

public class ActivityAdapter extends BaseQuickAdapter<ActivityBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Passing null starts the adapter with an empty list until items are set or added.
     */
    public ActivityAdapter() {
        super(R.layout.item_activity, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityBean item) {
        AppCompatImageView image = helper.getView(R.id.activity_image);
        Glide.with(getContext())
                .load(item.getImage())
                .into(image);
    }
}
