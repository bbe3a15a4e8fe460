/*
 * Loads the group applications page by page from the server and lets the user agree to or ignore
 * each one. BaseActivity calls init, which sets up the list and posts the first load, and then
 * setListener, which wires pull-to-refresh, load-more and the per-item buttons. getData requests
 * page mCurrentPage. It replaces the list for page 1 and appends for later pages, and it moves to
 * the next page only when a full page arrives. agree and ignore each post one id and, on success,
 * call autoRefresh. That fires the refresh listener, which resets to page 1 and reloads.
 */
package com.jalvalin.activity.zfss.activity;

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
import com.jalvalin.activity.zfss.adapter.ApplyListAdapter;
import com.jalvalin.activity.zfss.bean.Apply;
import com.jalvalin.activity.zfss.bean.HttpResult;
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
 * 功能：申请列表
 */
@EnableDragToClose()
public class ApplyListActivity extends BaseActivity {

    private ApplyListAdapter mAdapter;

    /**
     * Page number sent on the next request. It starts at 1 and goes back to 1 on refresh. It is
     * raised only after a full page arrives, so a short or failed page leaves it unchanged.
     */
    private int mCurrentPage = 1;

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.apply_recycler)
    RecyclerView mApplyRecycler;

    @Override
    protected int getContentView() {
        return R.layout.activity_apply_list;
    }

    @Override
    protected void init() {
        mTitle.setText("申请列表");

        mApplyRecycler.hasFixedSize();
        // 显示垂直滚动条
        mApplyRecycler.setVerticalScrollBarEnabled(true);
        // 设置布局管理器
        mApplyRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // 设置分割线
        mApplyRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getApplicationContext())
                .colorResId(R.color.back_color)
                .sizeResId(R.dimen.DIP_0_5)
                .showLastDivider()
                .margin(30, 30)
                .build());
        // The adapter has to exist here because setListener runs after init and calls
        // getLoadMoreModule and the child-click methods on it.
        mAdapter = new ApplyListAdapter();
        mApplyRecycler.setAdapter(mAdapter);

        // 延迟获取数据
        mApplyRecycler.post(this::getData);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener((view) -> finish());

        // Resetting to page 1 makes getData replace the list instead of appending to it. The same
        // listener also runs after a successful agree or ignore, through autoRefresh.
        mRefresh.setOnRefreshListener(refreshLayout -> {
            mCurrentPage =1;
            getData();
        });

        // 设置加载监听器
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // 加载更多
            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            // Requests whatever page mCurrentPage already points at, which the last full page
            // advanced.
            getData();
        });

        //设置自动加载
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        //加载是否充满整个页面
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        // 同意，忽略点击事件
        mAdapter.addChildClickViewIds(R.id.ignore);
        // Taps on these two child views reach the listener below only because their ids are
        // registered here.
        mAdapter.addChildClickViewIds(R.id.agree);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The Apply is looked up by the clicked position and captured, so the dialog callback
            // acts on that item's id.
            Apply apply = (Apply) adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.agree:
                    // agree is called only if the positive button is pressed. Cancelling sends
                    // nothing.
                    new MaterialDialog.Builder(this)
                            .title(R.string.prompt)
                            .content(R.string.agree_prompt)
                            .positiveText(R.string.sure)
                            .negativeText(R.string.cancel)
                            .positiveColor(getResources().getColor(R.color.red_6666))
                            .onPositive((dialog, which) -> agree(apply.getId()))
                            .show();
                    break;
                case R.id.ignore:
                    new MaterialDialog.Builder(this)
                            .title(R.string.prompt)
                            .content(R.string.ignore_prompt)
                            .positiveText(R.string.sure)
                            .negativeText(R.string.cancel)
                            .positiveColor(getResources().getColor(R.color.red_6666))
                            .onPositive((dialog, which) -> ignore(apply.getId()))
                            .show();
                    break;
            }
        });
    }


    // 获取申请列表
    private void getData() {
        RxHttp.get("apps/groups/group_apply_list")
                .add("page", mCurrentPage)
                .addHeader("Authorization", "Bearer "+ App.getInstance().getToken())
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {

                    // The refresh indicator is stopped for every reply, whatever its code, so it
                    // never stays spinning.
                    mRefresh.finishRefresh();

                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            // Gson needs a TypeToken here because the element type of a generic
                            // List is erased at runtime.
                            Type type = new TypeToken<List<Apply>>() {}.getType();
                            List<Apply> applies = new Gson().fromJson(result.getData(), type);
                            if (mCurrentPage == 1) {
                                // Page 1 replaces the whole list, dropping rows from earlier
                                // pages. Any later page is appended with addData.
                                mAdapter.setList(new Gson().fromJson(result.getData(), type));
                            }else {
                                mAdapter.addData(applies);
                            }

                            // A short page counts as the last one.
                            if (applies.size() < result.getMeta().getPagination().getPerPage()) {
                                // 不足一页，不再加载更多
                                mAdapter.getLoadMoreModule().setEnableLoadMore(false);
                            }else {
                                // Example with perPage 10: page 1 returning 10 items moves
                                // mCurrentPage to 2, so the next load-more asks for page 2.
                                // Returning 4 items takes the other branch, which turns load-more
                                // off and keeps the page.
                                mCurrentPage++;
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                            }

                        } else {
                            // A 200 reply with empty data is reported through the shared
                            // empty-data toast, and the list is left as it was.
                            ErrorUtil.errorHandleDataNullToast(this);
                        }
                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, throwable -> {
                    mRefresh.finishRefresh();
                    // Marking the load-more as failed leaves mCurrentPage unchanged, so a retry
                    // requests the same page again.
                    mAdapter.getLoadMoreModule().loadMoreFail();
                    ToastUtil.showShort(getApplicationContext(), throwable.getMessage());
                });
    }

    // 忽略
    private void ignore(String id) {
        // The application id is part of the path. On success the list is reloaded from page 1, so
        // it shows the server's state after the action.
        RxHttp.postForm("apps/groups/group_apply_ignore/" + id)
                .addHeader("Authorization", "Bearer "+ App.getInstance().getToken())
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {
                        ToastUtil.showShort(getApplicationContext(), result.getMessage());
                        mRefresh.autoRefresh();
                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, throwable -> ToastUtil.showShort(getApplicationContext(), throwable.getMessage()));
    }

    // 同意
    private void agree(String id) {
        // Works the same way as ignore and differs only in the endpoint path.
        RxHttp.postForm("apps/groups/group_apply_pass/" + id)
                .addHeader("Authorization", "Bearer "+ App.getInstance().getToken())
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {
                        ToastUtil.showShort(getApplicationContext(), result.getMessage());
                        mRefresh.autoRefresh();
                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, throwable -> ToastUtil.showShort(getApplicationContext(), throwable.getMessage()));
    }

}
