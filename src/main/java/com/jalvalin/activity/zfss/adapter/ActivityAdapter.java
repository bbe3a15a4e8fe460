package com.jalvalin.activity.zfss.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.ActivityBean;

public class ActivityAdapter extends BaseQuickAdapter<ActivityBean, BaseViewHolder> implements LoadMoreModule {

    public ActivityAdapter() {
        // Starts with no items. LoadMoreModule lets later pages be appended to the same list.
        super(R.layout.item_activity, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityBean item) {
        AppCompatImageView image = helper.getView(R.id.activity_image);
        // Each row binds only the image, and the load is tied to the adapter's context.
        Glide.with(getContext())
                .load(item.getImage())
                .into(image);
    }
}
