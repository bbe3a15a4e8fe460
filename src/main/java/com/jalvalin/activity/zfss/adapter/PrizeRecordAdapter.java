/*
 * Binds prize-win records into rows of prize name, time and status, and supports load-more paging
 * through LoadMoreModule.
 */
package com.jalvalin.activity.zfss.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.PrizeRecord;

/**
 * 中奖记录适配器
 */
public class PrizeRecordAdapter extends BaseQuickAdapter<PrizeRecord, BaseViewHolder> implements LoadMoreModule {

    public PrizeRecordAdapter() {
        super(R.layout.item_prize_record, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrizeRecord item) {
        // The state shows the status name as given.
        helper.setText(R.id.name, getContext().getString(R.string.prize_name, item.getName()))
                .setText(R.id.time, getContext().getString(R.string.prize_time, item.getCreateTime()))
                .setText(R.id.state, item.getStatue().getName());
    }
}
