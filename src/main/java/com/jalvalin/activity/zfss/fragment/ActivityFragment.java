/*
 * Shows a paged list of activities fetched from the apps/actives endpoint, and opens a detail
 * screen for a tapped item. mCurrentPage is the shared state. Pull-to-refresh resets it to 1, and
 * getData requests that page, replacing the list on page 1 and appending otherwise. getData
 * advances the page only after a full page and turns load-more off after a short one. setListener
 * relies on init having created mActivityAdapter.
 */
package com.jalvalin.activity.zfss.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.activity.ActivityDetailActivity;
import com.jalvalin.activity.zfss.adapter.ActivityAdapter;
import com.jalvalin.activity.zfss.bean.ActivityBean;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.rxjava.rxlife.RxLife;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

/**
 * 活动 frg
 */
public class ActivityFragment extends BaseFragment {

    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.activity_recycler)
    RecyclerView mActivityRecycler;

    private ActivityAdapter mActivityAdapter;

    /**
     * Page number sent with the next request. It starts at 1 and only a full page advances it.
     */
    private int mCurrentPage = 1;

    @Override
    protected int getContentView() {
        return R.layout.fragment_activity;
    }

    @Override
    protected void init(View view) {
        mActivityRecycler.hasFixedSize();
        mActivityRecycler.setVerticalScrollBarEnabled(true);
        mActivityRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mActivityAdapter = new ActivityAdapter();
        mActivityRecycler.setAdapter(mActivityAdapter);
        // Posting delays the first request until the view has been laid out.
        mActivityRecycler.post(this::getData);
    }

    @Override
    protected void setListener() {
        mRefresh.setOnRefreshListener(refreshLayout -> {
            mCurrentPage = 1;
            getData();
        });
        mActivityAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mActivityAdapter.getLoadMoreModule().setEnableLoadMore(true);
            getData();
        });
        mActivityAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // A first page that does not fill the screen does not start a load-more by itself.
        mActivityAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mActivityAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The cast holds because getData fills the adapter only with ActivityBean items.
            // putExtra needs the bean to be Serializable or Parcelable.
            ActivityBean activityBean = (ActivityBean) adapter.getData().get(position);
            Intent intent = new Intent(getContext(), ActivityDetailActivity.class);
            intent.putExtra("key", activityBean);
            startActivity(intent);
        });
    }

    private void getData() {
        // asOnMain delivers results on the main thread and ties the request to this fragment's
        // lifecycle.
        RxHttp.get("apps/actives").add("page", mCurrentPage).asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    // Stopping the refresh indicator before any branch ends it on success, on an
                    // error code and, in the error callback, on failure.
                    mRefresh.finishRefresh();
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            Type listType = new TypeToken<List<ActivityBean>>() {
                            }.getType();
                            List<ActivityBean> list = new Gson().fromJson(result.getData(), listType);
                            if (mCurrentPage == 1) {
                                mActivityAdapter.setList(new Gson().fromJson(result.getData(), listType));
                            } else {
                                mActivityAdapter.addData(list);
                            }
                            // A page shorter than per-page marks the end.
                            if (list.size() < result.getMeta().getPagination().getPerPage()) {
                                mActivityAdapter.getLoadMoreModule().setEnableLoadMore(false);
                            } else {
                                // Example: with per-page 10, page 2 returning 10 items moves
                                // mCurrentPage to 3. Page 3 returning 4 items takes the branch
                                // above, and the page stays 3.
                                mCurrentPage++;
                                mActivityAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            ErrorUtil.errorHandleDataNullToast(getActivity());
                        }
                    } else {
                        // Any code other than 200 leaves the list unchanged.
                        ErrorUtil.errorHandleByCodeToast(getActivity(), result.getCode(), result.getMessage());
                    }
                }, throwable -> {
                    mRefresh.finishRefresh();
                    // mCurrentPage was not advanced, so a retry after this failure asks for the
                    // same page.
                    mActivityAdapter.getLoadMoreModule().loadMoreFail();
                    ToastUtil.showShort(getContext(), throwable.getMessage());
                });
    }
}
