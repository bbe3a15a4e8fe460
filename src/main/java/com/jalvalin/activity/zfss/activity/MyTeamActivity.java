/*
 * Shows a paged list of the user's groups, with pull-to-refresh and load-more on scroll, and opens
 * TeamDetailActivity when a row is tapped. init builds the list and queues the first request.
 * setListener wires refresh, load-more and row clicks. All three paths end in getData, which
 * fetches page mCurrentPage using the token from App. getData replaces the rows on page 1 and
 * appends them otherwise, and it advances mCurrentPage only after a full page, so the counter
 * always holds the next page to ask for.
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
import com.jalvalin.activity.zfss.adapter.TeamAdapter;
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
public class MyTeamActivity extends BaseActivity {

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.team_recycler)
    RecyclerView mTeamRecycler;

    private TeamAdapter mTeamAdapter;

    /**
     * The page the next request will ask for, starting at 1. Refresh resets it to 1 and only a
     * full page increments it, so after a failure the same page is requested again.
     */
    private int mCurrentPage = 1;

    @Override
    protected void init() {
        mTitle.setText(R.string.my_team);

        mTeamRecycler.hasFixedSize();
        mTeamRecycler.setVerticalScrollBarEnabled(true);
        mTeamRecycler.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        mTeamAdapter = new TeamAdapter();
        mTeamRecycler.setAdapter(mTeamAdapter);

        // Posts the first fetch to the list's message queue, so it runs after init returns instead
        // of inside it.
        mTeamRecycler.post(this::getData);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());
        mRefresh.setOnRefreshListener(refreshLayout -> {
            // Going back to page 1 makes getData replace the rows instead of appending to them.
            mCurrentPage = 1;
            getData();
        });
        mTeamAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mTeamAdapter.getLoadMoreModule().setEnableLoadMore(true);
            getData();
        });
        // Load-more triggers by itself when the user scrolls near the end, but not while the
        // loaded rows do not fill the screen.
        mTeamAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mTeamAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mTeamAdapter.setOnItemClickListener((adapter, view, i) -> {
            IdNameData data = (IdNameData) adapter.getData().get(i);
            Intent intent = new Intent(this.getApplicationContext(), TeamDetailActivity.class);
            intent.putExtra("key", data);
            // The detail screen receives the item's getIsMine value as its operations flag, so
            // operations follow whether the row is marked as the user's own.
            intent.putExtra(TeamDetailActivity.KEY_SHOW_OPERATION, data.getIsMine());
            startActivity(intent);
        });
    }

    private void getData() {
        // Sends the bearer token and the current page. RxLife delivers the result on the main
        // thread and ties the subscription to this activity's lifecycle.
        RxHttp.get("apps/groups/user_groups")
                .addHeader("Authorization", "Bearer " + App.getInstance().getToken())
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

                            // Page 1 (the first load or a refresh) replaces the whole list; any
                            // later page is added to the end.
                            if (mCurrentPage == 1) {
                                mTeamAdapter.setList(new Gson().fromJson(result.getData(), type));
                            } else {
                                mTeamAdapter.addData(data);
                            }

                            // A page shorter than the page size is the last one
                            if (data.size() < result.getMeta().getPagination().getPerPage()) {
                                // Example: with perPage 10, a page of 7 rows stops load-more and
                                // leaves mCurrentPage alone. A page of 10 rows moves mCurrentPage
                                // from 1 to 2.
                                mTeamAdapter.getLoadMoreModule().setEnableLoadMore(false);
                            } else {
                                // Only a full page moves on to the next page.
                                mCurrentPage++;
                                mTeamAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            // A 200 response with empty data only shows a toast; the rows and the
                            // page counter are left as they were.
                            ErrorUtil.errorHandleDataNullToast(this);
                        }
                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, throwable -> {
                    // On a request or parse error the refresh spinner stops and the load-more
                    // footer shows its failed state. mCurrentPage is untouched, so a retry asks
                    // for the same page.
                    mRefresh.finishRefresh();
                    mTeamAdapter.getLoadMoreModule().loadMoreFail();
                    ToastUtil.showShort(this.getApplicationContext(), throwable.getMessage());
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_team;
    }
}
