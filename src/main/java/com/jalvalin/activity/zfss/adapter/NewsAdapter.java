/*
 * Binds news items into rows with a Glide-loaded thumbnail from the icon, a title, a view count
 * and a time, and supports load-more paging through LoadMoreModule.
 */
package com.jalvalin.activity.zfss.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.News;

public class NewsAdapter extends BaseQuickAdapter<News, BaseViewHolder> implements LoadMoreModule {

    public NewsAdapter() {
        super(R.layout.item_news, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, News item) {
        AppCompatImageView image = helper.getView(R.id.news_image);
        Glide.with(getContext())
                .load(item.getIcon())
                .into(image);
        // The view count is inserted into the view_count format resource rather than shown as a
        // bare number.
        helper.setText(R.id.news_title, item.getTitle())
                .setText(R.id.view_count, getContext().getString(R.string.view_count, item.getViewCount()))
                .setText(R.id.time, item.getTime());
    }
}
