/*
 * Binds voting entries with a thumbnail, name, team, number, vote count and a progress bar of the
 * entry's count against all votes, with load-more paging. Two caller-supplied settings drive
 * binding, so set them before items are shown.
 */
package com.jalvalin.activity.zfss.adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.VotesWorks;

public class VotesWorksAdapter extends BaseQuickAdapter<VotesWorks, BaseViewHolder> implements LoadMoreModule {

    /**
     * Total votes as a decimal string. It must hold a numeric value before any row binds, or
     * Integer.valueOf throws NumberFormatException.
     */
    private String mTotalVotes;
    /**
     * When true, each bound row hides its single-vote button; when false, this adapter does not
     * touch that button's visibility.
     */
    private boolean isAllWorks;

    public VotesWorksAdapter() {
        super(R.layout.item_vote, null);
    }


    public void setTotalVotes(String totalVotes) {
        mTotalVotes = totalVotes;
    }

    public void setAllWorks(boolean allWorks) {
        isAllWorks = allWorks;
    }

    @Override
    protected void convert(BaseViewHolder helper, VotesWorks item) {
        AppCompatImageView image = helper.getView(R.id.thumb);
        AppCompatButton voteOne = helper.getView(R.id.vote_one);
        if (isAllWorks) {
            voteOne.setVisibility(View.GONE);
        }
        ProgressBar progress = helper.getView(R.id.total_votes_progress);
        // The bar's max is the overall total and its progress is this work's count.
        progress.setMax(Integer.valueOf(mTotalVotes));
        progress.setProgress(Integer.valueOf(item.getVoteCount()));
        Glide.with(getContext())
                .load(item.getThumb())
                .into(image);
        helper.setText(R.id.work_name, item.getName())
                .setText(R.id.team_name, item.getPlayer().getName())
                .setText(R.id.total_votes_number, item.getVoteCount())
                .setText(R.id.team_number, item.getNumber());
    }
}
