/*
 * Lists teams as rows showing only each team's name from id-name data, with load-more paging; it
 * uses the same item type as the title and choice adapters but its own item_team layout.
 */
package com.jalvalin.activity.zfss.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.IdNameData;

public class TeamAdapter extends BaseQuickAdapter<IdNameData, BaseViewHolder> implements LoadMoreModule {

    public TeamAdapter() {
        super(R.layout.item_team, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, IdNameData item) {
        helper.setText(R.id.team_name, item.getName());
    }
}
