/*
 * Shows the user's prize records as a paged list with dividers, pull-to-refresh and load-more on
 * scroll. init sets up the list and queues the first fetch. setListener hooks refresh and
 * load-more to getData, which requests page mCurrentPage with the token from App. getData replaces
 * the rows on page 1, appends them on later pages, and advances the page only when the server
 * returns a full page. Unlike the team lists, rows have no click handling.
 */
package com.jalvalin.activity.zfss.activity;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvalin.activity.zfss.App;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.adapter.PrizeRecordAdapter;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.bean.PrizeRecord;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.rxjava.rxlife.RxLife;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youngfeng.snake.annotations.EnableDragToClose;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

@EnableDragToClose
public class PrizeRecordActivity extends BaseActivity {

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.prize_record_recycler)
    RecyclerView mPrizeRecordRecycler;

    private PrizeRecordAdapter mAdapter;

    /**
     * The next page to request, starting at 1. It is reset by refresh, incremented only after a
     * full page, and unchanged after errors or short pages.
     */
    private int mCurrentPage = 1;

    @Override
    protected void init() {
        mTitle.setText("我的奖品");

        mPrizeRecordRecycler.hasFixedSize();
        mPrizeRecordRecycler.setVerticalScrollBarEnabled(true);
        // Draws a thin line between rows, inset 30 on both sides, and also one under the last row.
        mPrizeRecordRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this.getApplicationContext())
                .colorResId(R.color.back_color)
                .sizeResId(R.dimen.DIP_0_5)
                .showLastDivider()
                .margin(30, 30)
                .build());
        mPrizeRecordRecycler.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        mAdapter = new PrizeRecordAdapter();
        mPrizeRecordRecycler.setAdapter(mAdapter);

        // Defers the first request to the list's message queue instead of running it during init.
        mPrizeRecordRecycler.post(this::getData);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());
        mRefresh.setOnRefreshListener(refreshLayout -> {
            // Resetting to page 1 makes the next response replace the list rather than extend it.
            mCurrentPage = 1;
            getData();
        });
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            getData();
        });
        // Load-more runs automatically near the list end, but not when the rows do not yet fill
        // the screen.
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void getData() {
        // Sends the bearer token and the page number. The result arrives on the main thread and is
        // disposed with the activity's lifecycle through RxLife.
        RxHttp.get("apps/user_lottery")
                .addHeader("Authorization", "Bearer " + App.getInstance().getToken())
                .add("page", mCurrentPage)
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    mRefresh.finishRefresh();
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            Type type = new TypeToken<List<PrizeRecord>>() {
                            }.getType();
                            List<PrizeRecord> data = new Gson().fromJson(result.getData(), type);

                            // Page 1 replaces all rows; pages 2 and later are appended.
                            if (mCurrentPage == 1) {
                                mAdapter.setList(new Gson().fromJson(result.getData(), type));
                            } else {
                                mAdapter.addData(data);
                            }

                            // A page shorter than the page size is the last one
                            if (data.size() < result.getMeta().getPagination().getPerPage()) {
                                // Example: with perPage 10, 4 rows end paging here and the counter
                                // keeps its value. 10 rows move it on, so the next load asks for
                                // the following page.
                                mAdapter.getLoadMoreModule().setEnableLoadMore(false);
                            } else {
                                // Only a full page advances the counter.
                                mCurrentPage++;
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            // Code 200 with empty data only shows a toast; the list and counter
                            // are unchanged.
                            ErrorUtil.errorHandleDataNullToast(this);
                        }
                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }

                }, throwable -> {
                    // On a request or parse failure the error message is shown, the spinner stops
                    // and the footer shows a failure. The page counter stays the same, so a retry
                    // repeats that page.
                    ToastUtil.showShort(this.getApplicationContext(), throwable.getMessage());
                    mRefresh.finishRefresh();
                    mAdapter.getLoadMoreModule().loadMoreFail();
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_prize_record;
    }
}
