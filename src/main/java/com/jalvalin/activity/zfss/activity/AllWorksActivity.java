/*
 * Lists the works of one activity, whose id comes from the intent under "key", in a paged list
 * with pull-to-refresh, search by number and load-more. Each path ends in getData, which requests
 * page mCurrentPage filtered by mNumber. On page 1 it replaces the list, on later pages it
 * appends, and it moves to the next page only after a full page. Refresh and search reset the page
 * to 1; load-more reuses the page already advanced. Tapping a work opens its detail by number, and
 * the operation text opens the ranking for this activity.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.adapter.VotesWorksAdapter;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.bean.VotesWorks;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.rxjava.rxlife.RxLife;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

public class AllWorksActivity extends BaseActivity {
  @BindView(R.id.back)
  AppCompatImageButton mBack;
  @BindView(R.id.title)
  AppCompatTextView mTitle;
  @BindView(R.id.operation)
  AppCompatTextView mOperation;
  @BindView(R.id.total_number)
  AppCompatTextView mTotalNumber;
  @BindView(R.id.search_key)
  AppCompatEditText mSearchKey;
  @BindView(R.id.refresh)
  SmartRefreshLayout mRefresh;
  @BindView(R.id.vote_recycler)
  RecyclerView mVoteRecycler;

  private VotesWorksAdapter mAdapter;

  private String mActivityId;

  /**
   * Sent with every request. It changes only on a search action, so a pull-to-refresh keeps the
   * last search.
   */
  private String mNumber = "";

  /**
   * The next page to request. It starts at 1 and grows by one only after a full page arrives.
   */
  private int mCurrentPage = 1;

  @Override
  protected void init() {
    mTitle.setText("全部作品");
    mOperation.setText(R.string.ranking_list);
    mActivityId = getIntent().getStringExtra("key");

    mVoteRecycler.hasFixedSize();
    mVoteRecycler.setVerticalScrollBarEnabled(true);
    mVoteRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    mAdapter = new VotesWorksAdapter();
    mAdapter.setAllWorks(true);
    mVoteRecycler.setAdapter(mAdapter);
    // Posting defers the first request to the main thread's queue, so it runs after init has
    // returned.
    mVoteRecycler.post(this::getData);
  }

  @Override
  protected void setListener() {
    mBack.setOnClickListener(v -> finish());

    mRefresh
        .setOnRefreshListener(refreshlayout -> {
          // Resetting to page 1 makes the response replace the list instead of being appended.
          mCurrentPage = 1;
          getData();
        });

    mSearchKey.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        // 执行查询
        mCurrentPage = 1;
        // The typed text is trimmed, so whitespace alone becomes an empty number.
        mNumber = mSearchKey.getText().toString().trim();
        getData();

        return true;
      }
      return false;
    });

    //加载更多回调
    mAdapter.getLoadMoreModule()
        .setOnLoadMoreListener(() -> {
          // Load-more requests mCurrentPage, which the previous full page already advanced.
          mAdapter.getLoadMoreModule().setEnableLoadMore(true);
          getData();
        });
    //自动加载功能
    mAdapter.getLoadMoreModule().setAutoLoadMore(true);
    //当视图大于适配器数量，不自动加载
    mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

    mAdapter.setOnItemClickListener((adapter, view, position) -> {
      // The adapter's items are VotesWorks, so the clicked item's number is passed to the detail
      // screen.
      VotesWorks votesWorks = (VotesWorks) adapter.getData().get(position);
      Intent intent = new Intent(getApplicationContext(), WorksDetailActivity.class);
      intent.putExtra("key", votesWorks.getNumber());
      startActivity(intent);
    });

    mOperation.setOnClickListener(v -> {
      Intent intent = new Intent(getApplicationContext(), RankingActivity.class);
      intent.putExtra("key", mActivityId);
      startActivity(intent);
    });
  }

  private void getData() {
    RxHttp
        .get("apps/actives/votes/" + mActivityId)
        .add("number", mNumber)
        .add("page", mCurrentPage)
        .asClass(HttpResult.class)
        .as(RxLife.asOnMain(this))
        .subscribe(result -> {
          // The refresh indicator is stopped on every response, whatever its code.
          mRefresh.finishRefresh();
          if (200 == result.getCode()) {
            if (StringUtil.isNotEmpty(result.getData())) {
              mTotalNumber.setText(result.getMeta().getTotalVotes());
              mAdapter.setTotalVotes(result.getMeta().getTotalVotes());

              Type type = new TypeToken<List<VotesWorks>>() {
              }.getType();

              List<VotesWorks> data = new Gson().fromJson(result.getData(), type);

              // Page 1 replaces the whole list; any later page is appended to the items already
              // shown.
              if (mCurrentPage == 1) {
                mAdapter.setList(new Gson().fromJson(result.getData(), type));
              } else {
                mAdapter.addData(data);
              }

              // A page shorter than perPage counts as the last one: load-more is switched off and
              // the page stays.
              if (data.size() < result.getMeta().getPagination().getPerPage()) {
                mAdapter.getLoadMoreModule().setEnableLoadMore(false);
              } else {
                // Example: with perPage 10, a page of 10 moves the page to the next number, while
                // a page of 7 switches load-more off and leaves the page where it is.
                mCurrentPage++;
                mAdapter.getLoadMoreModule().loadMoreComplete();
              }
            } else {
              // A 200 response with empty data shows the data-null toast and leaves the list
              // unchanged.
              ErrorUtil.errorHandleDataNullToast(this);
            }
          } else {
            // Codes other than 200 are passed to ErrorUtil together with the server's message.
            ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
          }
        }, t -> {
          // A request or parse failure shows the error's message and ends the refresh and load-more.
          mRefresh.finishRefresh();
          mAdapter.getLoadMoreModule().loadMoreFail();
          ToastUtil.showShort(getApplicationContext(), t.getMessage());
        });
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_vote;
  }

}
