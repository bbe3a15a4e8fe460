/*
 * Lists the activities the current user has joined, fetched one page at a time from the server.
 * init sets up the list and adapter and queues the first load, and setListener wires the back
 * button, pull-to-refresh, load-more and item taps; it uses mActivityAdapter, so it needs init to
 * have run first. Refresh, load-more and the response handler in getData share mCurrentPage. Page
 * 1 replaces the list and later pages are appended. The page number advances only after a full
 * page arrives.
 */
package com.jalvalin.activity.zfss.activity;

import android.content.Intent;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvalin.activity.zfss.App;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.adapter.ActivityAdapter;
import com.jalvalin.activity.zfss.bean.ActivityBean;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.rxjava.rxlife.RxLife;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.lang.reflect.Type;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

/**
 * 显示用户参与的活动
 */
@EnableDragToClose()
public class MyActivityActivity extends BaseActivity {
    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.activity_recycler)
    RecyclerView mActivityRecycler;
    private ActivityAdapter mActivityAdapter;
    /**
     * 1-based number of the next page to request. Refresh resets it to 1, and a response advances
     * it only when the page is full.
     */
    private int mCurrentPage = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_activity;
    }

    @Override
    protected void init() {
        mTitle.setText("我的活动");
        mActivityRecycler.hasFixedSize();
        mActivityRecycler.setVerticalScrollBarEnabled(true);
        mActivityRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mActivityAdapter = new ActivityAdapter();
        mActivityRecycler.setAdapter(mActivityAdapter);

        // post() runs the first request on a later UI-thread pass instead of inside init.
        mActivityRecycler.post(this::getData);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(v -> finish());
        mRefresh.setOnRefreshListener(refreshLayout -> {
            // Restarting at page 1 makes the response replace the list instead of appending to it.
            mCurrentPage = 1;
            getData();
        });
        mActivityAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mActivityAdapter.getLoadMoreModule().setEnableLoadMore(true);
            getData();
        });
        mActivityAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more does not fire on its own when the loaded items don't fill the screen.
        mActivityAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mActivityAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped bean is passed to the detail screen under the extra "key".
            ActivityBean item = (ActivityBean) adapter.getData().get(position);
            Intent intent = new Intent(getApplicationContext(), ActivityDetailActivity.class);
            intent.putExtra("key", item);
            startActivity(intent);
        });
    }

    private void getData() {
        RxHttp.get("apps/groups/user_join_actives")
                .addHeader("Authorization", "Bearer " + App.getInstance().getToken())
                .add("page", mCurrentPage)
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    // Stops the refresh spinner on every response, whether it was started by a
                    // pull or by load-more.
                    mRefresh.finishRefresh();
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            Type type = new TypeToken<List<ActivityBean>>() {
                            }.getType();
                            List<ActivityBean> datas = new Gson().fromJson(result.getData(), type);
                            // Only page 1 replaces the adapter's data; later pages are added after
                            // the existing items.
                            if (mCurrentPage == 1) {
                                mActivityAdapter.setList(new Gson().fromJson(result.getData(), type));
                            } else {
                                mActivityAdapter.addData(datas);
                            }
                            // A page shorter than perPage is the last one.
                            if (datas.size() < result.getMeta().getPagination().getPerPage()) {
                                mActivityAdapter.getLoadMoreModule().setEnableLoadMore(false);
                            } else {
                                // For example, with perPage 10, a page of 10 items moves
                                // mCurrentPage from 1 to 2 and allows another load. A page of 7
                                // leaves the number as it is and disables load-more.
                                mCurrentPage++;
                                mActivityAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            // A 200 response with empty data only shows a toast. mCurrentPage
                            // stays unchanged.
                            ErrorUtil.errorHandleDataNullToast(this);
                        }
                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, throwable -> {
                    mRefresh.finishRefresh();
                    // Marks the load as failed without changing mCurrentPage, so a retry asks for
                    // the same page again.
                    mActivityAdapter.getLoadMoreModule().loadMoreFail();
                    ToastUtil.showShort(getApplicationContext(), throwable.getMessage());
                });
    }
}
