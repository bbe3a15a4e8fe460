/*
 * Shows a row of titles where one is marked selected: changeCheck moves the check flag to a given
 * position and redraws, and convert styles each title from its flag.
 */
package com.jalvalin.activity.zfss.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.IdNameData;

public class TitleAdapter extends BaseQuickAdapter<IdNameData, BaseViewHolder> {

    public TitleAdapter() {
        super(R.layout.item_title, null);
    }

    /**
     * Sets the flag on the item at position and clears all others. With three items and position 1
     * the flags become false, true, false; a position outside the list clears every flag.
     */
    public void changeCheck(int position) {
        for (int i = 0; i < getData().size(); i++) {
            if (i == position) {
                getData().get(i).setCheck(true);
            } else {
                getData().get(i).setCheck(false);
            }
        }
        // Rebinds every row, since both the newly checked and the previously checked rows change
        // style.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, IdNameData item) {
        AppCompatTextView title = helper.getView(R.id.title);
        View bottomView = helper.getView(R.id.bottom_view);
        title.setText(item.getName());
        if (item.isCheck()) {
            // Checked titles are 20sp and black with the bottom bar visible; unchecked ones are
            // 18sp with the bar gone.
            title.setTextSize(20);
            title.setTextColor(getContext().getResources().getColor(R.color.black));
            bottomView.setVisibility(View.VISIBLE);
        } else {
            title.setTextSize(18);
            title.setTextColor(getContext().getResources().getColor(R.color.textColor));
            bottomView.setVisibility(View.GONE);
        }
    }
}
