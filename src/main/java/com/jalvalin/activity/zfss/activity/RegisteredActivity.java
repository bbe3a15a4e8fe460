/*
 * Lists the groups of one event, taken from the ActivityBean in the "key" extra, as a paged list
 * with pull-to-refresh and load-more. Tapping a row opens TeamDetailActivity. init reads the bean,
 * shows its name, builds the list and queues the first fetch. Refresh, load-more and the first
 * fetch all go through getData. getData requests page mCurrentPage for the bean's id, replaces the
 * rows on page 1 and appends them after that, and advances the page only after a full page. The
 * bean must be set before any fetch, because getData builds its path from the bean's id.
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
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.adapter.TeamAdapter;
import com.jalvalin.activity.zfss.bean.ActivityBean;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.bean.IdNameData;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.rxjava.rxlife.RxLife;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.lang.reflect.Type;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

@EnableDragToClose
public class RegisteredActivity extends BaseActivity {

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.activity_name)
    AppCompatTextView mActivityName;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.sign_up_recycler)
    RecyclerView mSignUpRecycler;

    private TeamAdapter mTeamAdapter;

    /**
     * The next page to fetch, from 1. Refresh resets it and only a full page increments it, so
     * errors and short pages leave it in place.
     */
    private int mCurrentPage = 1;

    /**
     * Set once in init and read by every getData call for the event id.
     */
    private ActivityBean mActivityBean;

    @Override
    protected void init() {
        // "key" must hold a Parcelable ActivityBean.
        mActivityBean = this.getIntent().getParcelableExtra("key");
        // The name is read at once, so a missing extra fails here before any request is made.
        mActivityName.setText(mActivityBean.getName());

        mSignUpRecycler.hasFixedSize();
        mSignUpRecycler.setVerticalScrollBarEnabled(true);
        mSignUpRecycler.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        mTeamAdapter = new TeamAdapter();
        mSignUpRecycler.setAdapter(mTeamAdapter);

        // Queues the first fetch on the list's message queue rather than running it inside init.
        mSignUpRecycler.post(this::getData);

    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());
        mRefresh.setOnRefreshListener(refreshLayout -> {
            // Page 1 makes the next response replace the list instead of appending.
            mCurrentPage = 1;
            getData();
        });
        mTeamAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mTeamAdapter.getLoadMoreModule().setEnableLoadMore(true);
            getData();
        });
        // Load-more starts on its own near the end of the list, but not while the rows do not fill
        // the screen.
        mTeamAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mTeamAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mTeamAdapter.setOnItemClickListener((adapter, view, i) -> {
            IdNameData data = (IdNameData) adapter.getData().get(i);
            Intent intent = new Intent(this.getApplicationContext(), TeamDetailActivity.class);
            intent.putExtra("key", data);
            // The operations flag is false for every row opened from this screen.
            intent.putExtra(TeamDetailActivity.KEY_SHOW_OPERATION, false);
            startActivity(intent);
        });
    }

    private void getData() {
        // The event id is part of the path; only the page number is sent as a parameter.
        RxHttp.get("wechats/active-groups/" + mActivityBean.getId())
                .add("page", mCurrentPage)
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    mRefresh.finishRefresh();
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            Type type = new TypeToken<List<IdNameData>>() {
                            }.getType();
                            List<IdNameData> data = new Gson().fromJson(result.getData(), type);

                            // Page 1 replaces the rows; later pages are appended.
                            if (mCurrentPage == 1) {
                                mTeamAdapter.setList(new Gson().fromJson(result.getData(), type));
                            } else {
                                mTeamAdapter.addData(data);
                            }

                            // A page shorter than the page size is the last one
                            if (data.size() < result.getMeta().getPagination().getPerPage()) {
                                // Example: with perPage 20, 12 rows stop load-more and keep the
                                // counter. 20 rows make the next load ask for the following page.
                                mTeamAdapter.getLoadMoreModule().setEnableLoadMore(false);
                            } else {
                                // Only a full page advances the counter.
                                mCurrentPage++;
                                mTeamAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            // A 200 response with empty data only shows a toast; the rows and the
                            // page counter stay as they were.
                            ErrorUtil.errorHandleDataNullToast(this);
                        }
                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, throwable -> {
                    // On a request or parse error the spinner stops and the footer shows a
                    // failure. mCurrentPage is not changed, so the retry fetches the same page.
                    mRefresh.finishRefresh();
                    mTeamAdapter.getLoadMoreModule().loadMoreFail();
                    ToastUtil.showShort(this.getApplicationContext(), throwable.getMessage());
                });
    }

    @Override
    protected int getContentView() {
        // This screen has its own layout, which holds an activity_name view in place of the shared
        // title.
        return R.layout.activity_registered;
    }
}
