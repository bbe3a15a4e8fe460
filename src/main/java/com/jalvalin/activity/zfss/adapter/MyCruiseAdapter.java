/*
 * Shows cruise records as two formatted text lines per row.
 */
package com.jalvalin.activity.zfss.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.MyCruise;

public class MyCruiseAdapter extends BaseQuickAdapter<MyCruise, BaseViewHolder> {

    public MyCruiseAdapter() {
        super(R.layout.item_my_cruise, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCruise item) {
        // Both lines come from string resources with two placeholders each: mileage and step count
        // fill the first, start and end time the second, so the wording of each line lives in the
        // resources.
        helper.setText(R.id.mileage_steps, getContext().getString(R.string.mileage_steps_splicing, item.getMileage(), item.getStep()))
                .setText(R.id.start_time_end_time, getContext().getString(R.string.start_time_end_time_splicing, item.getStartTime(), item.getEndTime()));
    }
}
