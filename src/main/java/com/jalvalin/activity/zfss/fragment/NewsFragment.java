/*
 * Shows the news layout and, on init, stores the "newsTypeId" argument in mTabId; the fragment
 * expects its arguments to be set.
 */
package com.jalvalin.activity.zfss.fragment;

import android.view.View;

import com.jalvalin.activity.zfss.R;

public class NewsFragment extends BaseFragment {

    private String mTabId;

    @Override
    protected int getContentView() {
        return R.layout.fragment_news;
    }

    @Override
    protected void init(View view) {
        mTabId = getArguments().getString("newsTypeId");
    }
}
