/*
 * Shows a searchable, paged list of teams from the "apps/groups" endpoint and lets the user open a
 * team or start creating one. init sets up the RecyclerView and adapter and queues the first
 * getData call. setListener attaches the pull-to-refresh, search, load-more and item handlers; it
 * uses mTeamAdapter, so init must run first. Refresh and search change the shared fields mName and
 * mCurrentPage before calling getData, which builds its request from them. Creating a team
 * requires login; otherwise a dialog leads to the WeChat login screen.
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
public class TeamActivity extends BaseActivity {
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
    @BindView(R.id.team_recycler)
    RecyclerView mTeamRecycler;

    /**
     * Search filter sent as the "name" query parameter. It is empty until a search is submitted,
     * and it keeps the last submitted text through later refreshes and load-more calls.
     */
    private String mName = "";
    /**
     * Next page to request, counting from 1. Refresh and search reset it to 1, and getData raises
     * it only after a full page arrives.
     */
    private int mCurrentPage = 1;
    private TeamAdapter mTeamAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_team;
    }

    @Override
    protected void init() {
        mTitle.setText(R.string.team);
        mOperation.setText(R.string.create_team);

        mTeamRecycler.hasFixedSize();
        mTeamRecycler.setVerticalScrollBarEnabled(true);
        mTeamRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mTeamAdapter = new TeamAdapter();
        mTeamRecycler.setAdapter(mTeamAdapter);
        // Posting queues the first request to run after init returns rather than inside it.
        mTeamRecycler.post(this::getData);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());
        // Pull-to-refresh reloads from page 1 and keeps the current mName, so an active search
        // filter stays applied.
        mRefresh.setOnRefreshListener(refreshLayout -> {
            mCurrentPage = 1;
            getData();
        });

        mOperation.setOnClickListener(view -> {
            if (App.getInstance().isLogin()) {
                startActivity(new Intent(getApplicationContext(), CreateTeamActivity.class));
            } else {
                new MaterialDialog.Builder(this)
                        .title(R.string.prompt)
                        .content(R.string.no_login_prompt)
                        .positiveText(R.string.goto_login)
                        .negativeText(R.string.cancel)
                        .positiveColor(getResources().getColor(R.color.red_6666))
                        .onPositive((dialog, which) -> startActivity(new Intent(getApplicationContext(), WeChatLoginActivity.class)))
                        .show();
            }
        });

        mSearchKey.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action runs a query. Returning true consumes that action,
            // and returning false leaves every other action to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Reset to page 1 so that the new results replace the list instead of being
                // appended to it.
                mCurrentPage = 1;
                mName = mSearchKey.getText().toString().trim();
                getData();
                return true;
            }
            return false;
        });

        // Load-more requests mCurrentPage, which getData already advanced after the previous full
        // page.
        mTeamAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mTeamAdapter.getLoadMoreModule().setEnableLoadMore(true);
            getData();
        });
        mTeamAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this off, a first page that does not fill the screen does not start a load-more
        // request by itself.
        mTeamAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        mTeamAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The cast relies on the adapter's list holding IdNameData items, as getData fills it.
            IdNameData idName = (IdNameData) adapter.getData().get(position);
            Intent intent = new Intent(getApplicationContext(), TeamDetailActivity.class);
            // TeamDetailActivity reads the team back from the same "key" extra with
            // getParcelableExtra.
            intent.putExtra("key", idName);
            // Passing false hides the edit-team action there.
            intent.putExtra(TeamDetailActivity.KEY_SHOW_OPERATION, false);
            startActivity(intent);
        });
    }

    /**
     * Page 1 replaces the list and later pages append to it. A page shorter than perPage turns
     * load-more off and leaves mCurrentPage as it is. A full page moves to the next page number.
     */
    private void getData() {
        RxHttp.get("apps/groups")
                .add("name", mName)
                .add("page", mCurrentPage)
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    // The refresh indicator is stopped on every response, whatever its code.
                    mRefresh.finishRefresh();
                    // Only code 200 counts as success. Any other code goes to ErrorUtil together
                    // with the server's message.
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            // The TypeToken keeps the generic List<IdNameData> type, so Gson can
                            // build a typed list from the data string.
                            Type type = new TypeToken<List<IdNameData>>() {
                            }.getType();
                            List<IdNameData> dataList = new Gson().fromJson(result.getData(), type);

                            if (mCurrentPage == 1) {
                                mTeamAdapter.setList(new Gson().fromJson(result.getData(), type));
                            } else {
                                mTeamAdapter.addData(dataList);
                            }

                            // Example: with perPage 10, page 2 holding 10 items moves mCurrentPage
                            // to 3. If page 3 then holds 4 items, load-more turns off and
                            // mCurrentPage stays 3.
                            if (dataList.size() < result.getMeta().getPagination().getPerPage()) {
                                //the data has been loaded completely
                                mTeamAdapter.getLoadMoreModule().setEnableLoadMore(false);
                            } else {
                                mCurrentPage = mCurrentPage + 1;
                                mTeamAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            // An empty data string only shows a toast and leaves the list and
                            // mCurrentPage unchanged.
                            ErrorUtil.errorHandleDataNullToast(TeamActivity.this);
                        }
                    } else {
                        ErrorUtil.errorHandleByCodeToast(TeamActivity.this,
                                result.getCode(),
                                result.getMessage());
                    }

                }, throwable -> {
                    // After a network or parsing failure, load-more is marked failed and
                    // mCurrentPage is unchanged, so the next attempt asks for the same page.
                    mRefresh.finishRefresh();
                    mTeamAdapter.getLoadMoreModule().loadMoreFail();
                    ToastUtil.showShort(getApplicationContext(), throwable.getMessage());
                });
    }

}
