/*
 * Lists the vote entries of one activity, whose id arrives as the "key" string extra. The user can
 * search by entry number, page through results, vote and open the ranking. getData builds its
 * request from mActivityId, mNumber and mCurrentPage, which refresh, search and load-more set
 * before calling it. A successful vote calls autoRefresh, which goes through the refresh listener
 * and reloads from page 1. Voting requires login; otherwise a dialog leads to LoginActivity.
 */
package com.jalvalin.activity.zfss.activity;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvalin.activity.zfss.App;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.adapter.VotesWorksAdapter;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.bean.VotesWorks;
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
public class VoteActivity extends BaseActivity {
    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.operation)
    AppCompatTextView mOperation;
    @BindView(R.id.search_key)
    AppCompatEditText mSearchKey;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.vote_recycler)
    RecyclerView mVoteRecycler;
    @BindView(R.id.total_number)
    AppCompatTextView mTotalNumber;

    /**
     * Next page to request, counting from 1. Refresh and search reset it, and getData advances it
     * only after a full page.
     */
    private int mCurrentPage = 1;
    /**
     * Entry-number filter sent as the "number" parameter. It stays empty until a search is
     * submitted.
     */
    private String mNumber = "";
    /**
     * Activity id from the launching Intent. It forms part of the list URL and is forwarded to
     * RankingActivity.
     */
    private String mActivityId;
    private VotesWorksAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_vote;
    }

    @Override
    protected void init() {
        mTitle.setText("投票");
        mOperation.setText(R.string.ranking_list);

        mActivityId = getIntent().getStringExtra("key");
        mVoteRecycler.hasFixedSize();
        mVoteRecycler.setVerticalScrollBarEnabled(true);
        mVoteRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new VotesWorksAdapter();
        mAdapter.setAllWorks(false);
        mVoteRecycler.setAdapter(mAdapter);
        // Queues the first request to run after init returns.
        mVoteRecycler.post(this::getData);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());
        mRefresh.setOnRefreshListener(refreshLayout -> {
            mCurrentPage = 1;
            getData();
        });
        mSearchKey.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action queries. Search starts again from page 1 so the
            // results replace the list.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mCurrentPage = 1;
                mNumber = mSearchKey.getText().toString().trim();
                getData();
                return true;
            }
            return false;
        });

        // Load-more requests the page that getData advanced to after the last full page.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            getData();
        });
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            VotesWorks works = (VotesWorks) adapter.getData().get(position);
            Intent intent = new Intent(getApplicationContext(), WorksDetailActivity.class);
            // The detail screen receives only the entry's number under "key", not the whole
            // VotesWorks.
            intent.putExtra("key", works.getNumber());
            startActivity(intent);
        });

        // Registering vote_one is what routes taps on that button to the child click listener
        // below.
        mAdapter.addChildClickViewIds(R.id.vote_one);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Login is checked first, so a logged-out user gets the login prompt instead of the
            // vote confirmation.
            if (App.getInstance().isLogin()) {
                VotesWorks works = (VotesWorks) adapter.getData().get(position);

                switch (view.getId()) {
                    case R.id.vote_one:
                        new MaterialDialog.Builder(this)
                                .title(R.string.prompt)
                                .content(getString(R.string.vote_prompt, works.getNumber(), works.getName()))
                                .positiveText(R.string.sure)
                                .negativeText(R.string.cancel)
                                .positiveColor(getResources().getColor(R.color.red_6666))
                                .onPositive((dialog, which) -> vote(works.getNumber()))
                                .show();
                        break;
                    // vote_one is the only registered child id, so this branch does nothing.
                    default:
                        break;
                }
            } else {
                new MaterialDialog.Builder(this)
                        .title(R.string.prompt)
                        .content(R.string.no_login_prompt)
                        .positiveText(R.string.goto_login)
                        .negativeText(R.string.cancel)
                        .positiveColor(getResources().getColor(R.color.red_6666))
                        .onPositive((dialog, which) -> startActivity(new Intent(getApplicationContext(), LoginActivity.class)))
                        .show();
            }
        });

        mOperation.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), RankingActivity.class);
            intent.putExtra("key", mActivityId);
            startActivity(intent);
        });
    }

    /**
     * Uses the same paging as the team list: page 1 replaces the list, later pages append, and a
     * page shorter than perPage stops load-more.
     */
    private void getData() {
        RxHttp.get("apps/actives/votes/" + mActivityId)
                .add("number", mNumber)
                .add("page", mCurrentPage)
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    mRefresh.finishRefresh();
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            // The header and the adapter receive the activity-wide vote total from
                            // meta on every non-empty page, later pages included.
                            mTotalNumber.setText(result.getMeta().getTotalVotes());
                            mAdapter.setTotalVotes(result.getMeta().getTotalVotes());
                            // The TypeToken keeps List<VotesWorks> as the target type for Gson.
                            Type type = new TypeToken<List<VotesWorks>>() {
                            }.getType();
                            List<VotesWorks> dataList = new Gson().fromJson(result.getData(), type);

                            if (mCurrentPage == 1) {
                                mAdapter.setList(new Gson().fromJson(result.getData(), type));
                            } else {
                                mAdapter.addData(dataList);
                            }

                            // Example: with perPage 10, page 1 holding 10 entries moves
                            // mCurrentPage to 2. If page 2 then returns 3 entries, load-more turns
                            // off and mCurrentPage stays 2.
                            if (dataList.size() < result.getMeta().getPagination().getPerPage()) {
                                //the data has been loaded completely
                                mAdapter.getLoadMoreModule().setEnableLoadMore(false);
                            } else {
                                mCurrentPage = mCurrentPage + 1;
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            // Empty data shows a toast and leaves the list, the total and
                            // mCurrentPage as they were.
                            ErrorUtil.errorHandleDataNullToast(VoteActivity.this);
                        }
                    } else {
                        // A non-200 code is passed to ErrorUtil together with the server's
                        // message.
                        ErrorUtil.errorHandleByCodeToast(VoteActivity.this,
                                result.getCode(),
                                result.getMessage());
                    }

                }, throwable -> {
                    // After a failure the refresh stops and load-more is marked failed.
                    // mCurrentPage is unchanged, so a retry requests the same page.
                    mRefresh.finishRefresh();
                    mAdapter.getLoadMoreModule().loadMoreFail();
                    ToastUtil.showShort(getApplicationContext(), throwable.getMessage());
                });
    }

    /**
     * Casts one vote for the entry whose number forms the path segment, authorised by the bearer
     * token from App. The caller only reaches this after the login check and the confirmation
     * dialog.
     */
    private void vote(String key) {
        RxHttp.postForm("apps/actives/active_work_vote/" + key)
                .addHeader("Authorization", "Bearer " + App.getInstance().getToken())
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {
                        // On success the server's message is shown as the toast text.
                        ToastUtil.showShort(getApplicationContext(), result.getMessage());
                        // autoRefresh runs the refresh listener, which resets to page 1 and calls
                        // getData, so the updated counts and total appear.
                        mRefresh.autoRefresh();
                    } else {
                        // Any other code goes to ErrorUtil, and the list is not reloaded.
                        ErrorUtil.errorHandleByCodeToast(VoteActivity.this,
                                result.getCode(),
                                result.getMessage());
                    }
                }, throwable -> ToastUtil.showShort(getApplicationContext(),
                        throwable.getMessage()));

    }
}
