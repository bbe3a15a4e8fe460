/*
 * Shows a paged, pull-to-refresh list of articles for the tab passed in the intent and opens an
 * article's detail on tap. init reads the tab extra, sets the title and builds the recycler with a
 * divider and NewsAdapter, then queues the first getData call on the recycler. getData fetches
 * page mCurrentPage for the tab's jump parameter: page 1 replaces the list and later pages append.
 * The refresh listener resets mCurrentPage to 1, and the load-more listener uses the value left by
 * the last full page. Both result callbacks end the refresh spinner.
 */
package com.jalvalin.activity.zfss.activity;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.adapter.NewsAdapter;
import com.jalvalin.activity.zfss.bean.Advertisement;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.bean.News;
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

/**
 * 昆煞新闻模块
 */
@EnableDragToClose()
public class KunShaNewsActivity extends BaseActivity {

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.news_recycler)
    RecyclerView mNewsRecycler;
    /**
     * Next page to request; 1 means the next response replaces the list rather than being
     * appended.
     */
    private int mCurrentPage = 1;
    private NewsAdapter mNewAdapter;
    /**
     * Tab parsed from the intent; its name becomes the title and its jump parameter selects the
     * article path.
     */
    private Advertisement mTabInfo;

    @Override
    protected void init() {
        mTabInfo = getIntent().getParcelableExtra("key");
        mTitle.setText(mTabInfo.getName());
        mNewsRecycler.hasFixedSize();
        mNewsRecycler.setVerticalScrollBarEnabled(true);
        mNewsRecycler.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mNewsRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Divider uses colour and size resources, is also drawn after the last item and is inset
        // by 35 on each side.
        mNewsRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getApplicationContext()).colorResId(R.color.back_color).sizeResId(R.dimen.DIP_1).showLastDivider().margin(35, 35).build());
        mNewAdapter = new NewsAdapter();
        mNewsRecycler.setAdapter(mNewAdapter);
        mNewsRecycler.post(() -> getData());
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());
        // Load more calls getData with whatever page mCurrentPage holds after the last full page.
        mNewAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mNewAdapter.getLoadMoreModule().setEnableLoadMore(true);
            getData();
        });
        mNewAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // A first page that does not fill the screen does not trigger load more.
        mNewAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mRefresh.setOnRefreshListener(refreshLayout -> {
            // Reset before fetching, so the response replaces the list instead of being appended
            // to it.
            mCurrentPage = 1;
            getData();
        });
        mNewAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the article id is passed to ArticleDetailActivity, under "key".
            News news = (News) adapter.getData().get(position);
            Intent intent = new Intent(getApplicationContext() , ArticleDetailActivity.class);
            intent.putExtra("key" , news.getId());
            startActivity(intent);
        });
    }

    private void getData() {
        // A jump parameter of 12 and page 3 request common/articles/12 with page=3.
        RxHttp.get("common/articles/" + mTabInfo.getJumpParam())
                .add("page", mCurrentPage)
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    // The spinner is ended on every response, whatever the code.
                    mRefresh.finishRefresh();
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            Type type = new TypeToken<List<News>>() {
                            }.getType();
                            List<News> newsList = new Gson().fromJson(result.getData(), type);
                            // Page 1 replaces the adapter's data with a new list; any later page
                            // appends newsList.
                            if (mCurrentPage == 1) {
                                mNewAdapter.setNewInstance(new Gson().fromJson(result.getData(), type));
                            } else {
                                mNewAdapter.addData(newsList);
                            }

                            // A short page means the last page. With a per-page size of 10 from
                            // the pagination meta, 4 items turn load more off; 10 items advance
                            // mCurrentPage and mark this load complete.
                            if (newsList.size() < result.getMeta().getPagination().getPerPage()) {
                                mNewAdapter.getLoadMoreModule().setEnableLoadMore(false);
                            } else {
                                mCurrentPage++;
                                mNewAdapter.getLoadMoreModule().loadMoreComplete();
                            }

                        } else {
                            // Empty data only shows a toast; mCurrentPage and load-more state stay
                            // as they were.
                            ErrorUtil.errorHandleDataNullToast(KunShaNewsActivity.this);
                        }
                    } else {
                        // A non-200 code marks the load-more attempt as failed before the error
                        // toast.
                        mNewAdapter.getLoadMoreModule().loadMoreFail();
                        ErrorUtil.errorHandleByCodeToast(KunShaNewsActivity.this, result.getCode(), result.getMessage());
                    }
                }, throwable -> {
                    // Network or parse errors also end the spinner and fail load more;
                    // mCurrentPage is unchanged, so the next attempt asks for the same page.
                    mRefresh.finishRefresh();
                    mNewAdapter.getLoadMoreModule().loadMoreFail();
                    ToastUtil.showShort(KunShaNewsActivity.this, throwable.getMessage());
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_kun_sha_news;
    }

}
