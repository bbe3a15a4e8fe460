/*
 * Lists id-name pairs as plain text rows, showing only each item's name; the id and check flag are
 * not used here, and no load-more paging is attached.
 */
package com.jalvalin.activity.zfss.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.IdNameData;

public class IdNameChoiceAdapter extends BaseQuickAdapter<IdNameData, BaseViewHolder> {

    public IdNameChoiceAdapter() {
        super(R.layout.item_text, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, IdNameData item) {
        helper.setText(R.id.name, item.getName());
    }
}
