/*
 * Renders application rows with a name-and-phone line, team, time, and either action buttons or a
 * status label chosen by the application's status value. Each bind sets both visibilities, so a
 * recycled row never keeps the previous item's choice.
 */
package com.jalvalin.activity.zfss.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.Apply;
import com.jalvalin.activity.zfss.util.StringUtil;

public class ApplyListAdapter extends BaseQuickAdapter<Apply, BaseViewHolder> implements LoadMoreModule {

    public ApplyListAdapter() {
        super(R.layout.item_apply, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Apply item) {
        LinearLayout layout = helper.getView(R.id.btn_layout);
        AppCompatTextView state = helper.getView(R.id.state);
        // The display name is the user name if present, else the nickname, else nothing, followed
        // by three spaces and then the phone. For user name "A" and phone "138" the line reads "A
        // 138"; with neither name it is just "138".
        StringBuilder builder = new StringBuilder();
        if (StringUtil.isNotEmpty(item.getUserName())) {
            builder.append(item.getUserName()).append("   ");
        } else if (StringUtil.isNotEmpty(item.getNickname())) {
            builder.append(item.getNickname()).append("   ");
        }
        builder.append(item.getUserPhone());

        helper.setText(R.id.name_phone, builder.toString())
                .setText(R.id.team_name, item.getGroupName())
                .setText(R.id.time, item.getCreateTime());
        // Status value "1" shows the button row and hides the status text. Any other value does
        // the reverse and shows the status name.
        if ("1".equals(item.getStatue().getValue())) {
            state.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
            state.setVisibility(View.VISIBLE);
            state.setText(item.getStatue().getName());
        }
    }
}
