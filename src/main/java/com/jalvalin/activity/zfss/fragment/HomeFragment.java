/*
 * Shows the home screen: a horizontal row of article categories above a paged article list, whose
 * first row is a header with a banner, a headline, two ad images and shortcut tiles. getData
 * fetches the categories; once it gets a reply it starts the banner, headline and ad requests,
 * selects the first category and loads its first page through getContentData. Tab clicks,
 * pull-to-refresh and load-more all end in getContentData, and they share mCheckTabId and
 * mCurrentPage, which pick the category and page and decide whether the list is replaced or
 * extended. A lucky draw popup appears the first time init runs on a new date.
 */
package com.jalvalin.activity.zfss.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.activity.ActivityDetailActivity;
import com.jalvalin.activity.zfss.activity.ArticleDetailActivity;
import com.jalvalin.activity.zfss.activity.KunShaNewsActivity;
import com.jalvalin.activity.zfss.activity.LuckDrawActivity;
import com.jalvalin.activity.zfss.activity.ShowActivity;
import com.jalvalin.activity.zfss.adapter.NewsAdapter;
import com.jalvalin.activity.zfss.adapter.TitleAdapter;
import com.jalvalin.activity.zfss.bean.ActivityBean;
import com.jalvalin.activity.zfss.bean.Advertisement;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.bean.IdNameData;
import com.jalvalin.activity.zfss.bean.News;
import com.jalvalin.activity.zfss.util.BannerGlideImageLoader;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.SharedPreferencesUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.TimeUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.rxjava.rxlife.RxLife;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.root_layout)
    FrameLayout mRootLayout;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.title_recycler)
    RecyclerView mTitleRecycler;
    @BindView(R.id.content_recycler)
    RecyclerView mContentRecycler;
    @BindView(R.id.luck_draw_layout)
    RelativeLayout mLuckDrawLayout;
    @BindView(R.id.luck_draw_image)
    AppCompatImageView mLuckDrawImage;
    @BindView(R.id.close_layout)
    AppCompatImageView mCloseLayout;

    /**
     * The header views below are not bound by annotation: init looks them up in the inflated
     * head_news layout, so they stay null until init has run.
     */
    private Banner mBanner;
    private AppCompatTextView mTextNews;
    private TitleAdapter mTitleAdapter;
    /**
     * Filled by getBannerData in the same order as the image list given to the banner, so a banner
     * click position indexes straight into it.
     */
    private List<Advertisement> mBannerDatas;// 轮播图展示的数据
    /**
     * Holds only the first top article; it stays null until getTextNews succeeds, and the headline
     * click checks for that.
     */
    private News mTextNewsData;// 文字新闻展示的数据
    /**
     * Index 0 backs mKunShaImage and index 1 backs mSponsorImage; null until getNewTopAdData
     * succeeds.
     */
    private List<Advertisement> mNewsTopAdDatas;// 新闻顶部广告展示的数据
    private LinearLayout mSingUpLayout, mVoteLayout, mHeadLuckDrawLayout, mShowLayout; // 报名参赛，在线投票，幸运抽奖，“炫”出精彩
    private AppCompatImageView mKunShaImage, mSponsorImage; //坤沙新闻，赞助商新闻
    private NewsAdapter mNewAdapter;
    /**
     * The next page to request. Tab clicks and refresh reset it to 1, and getContentData advances
     * it only after a full page, so load-more always asks for the page after the last full one.
     */
    private int mCurrentPage = 1;// 当前请求第几页
    /**
     * The id of the selected category, placed in the article URL; getData sets it to the first
     * category and the title listener sets it to the clicked one.
     */
    private String mCheckTabId;// 当前选中的第几个Tab

    @Override
    protected int getContentView() {
        return R.layout.fragment_home;
    }


    /**
     * Builds both lists, attaches the header, wires the header clicks and queues the first load;
     * setListener uses the two adapters created here, so it can only run after init.
     */
    @Override
    protected void init(View view) {
        // Title列表初始化
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTitleRecycler.setLayoutManager(manager);
        mTitleAdapter = new TitleAdapter();
        mTitleRecycler.setAdapter(mTitleAdapter);

        // Content列表初始化
        mContentRecycler.hasFixedSize();
        mContentRecycler.setVerticalScrollBarEnabled(true);
        mContentRecycler.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mContentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Dividers are DIP_1 thick in back_color and inset 35 on each side, and one is also drawn
        // after the last row.
        mContentRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.back_color)
                .sizeResId(R.dimen.DIP_1)
                .showLastDivider()
                .margin(35, 35)
                .build());

        mNewAdapter = new NewsAdapter();

        // 初始化头部View
        View headView = View.inflate(getContext(), R.layout.head_news, null);
        mBanner = headView.findViewById(R.id.banner);
        mTextNews = headView.findViewById(R.id.text_news);
        mSingUpLayout = headView.findViewById(R.id.sing_up_layout);
        mVoteLayout = headView.findViewById(R.id.vote_layout);
        mKunShaImage = headView.findViewById(R.id.kun_sha_image);
        mSponsorImage = headView.findViewById(R.id.sponsor_image);
        // This luck_draw_layout is the tile inside head_news, not the popup bound to
        // mLuckDrawLayout from the fragment layout under the same id.
        mHeadLuckDrawLayout = headView.findViewById(R.id.luck_draw_layout);
        mShowLayout = headView.findViewById(R.id.show_layout);

        // The header becomes a row of mNewAdapter, so it scrolls together with the articles
        // instead of staying fixed.
        mNewAdapter.addHeaderView(headView);
        mContentRecycler.setAdapter(mNewAdapter);
        // getData is posted to the view's queue instead of being called directly, so the first
        // request starts only after init has returned.
        mContentRecycler.post(() -> getData());

        // 轮播图监听
        mBanner.setOnBannerListener(position -> {
            Advertisement adData = mBannerDatas.get(position);
            Intent intent = new Intent();
            // A null jump way, or any value other than "2" or "3", makes the banner click do
            // nothing.
            if (adData.getJumpWay() != null) {
                // 跳转方式为活动详情
                if ("2".equals(adData.getJumpWay().getValue())) {
                    ActivityBean bean = new ActivityBean();
                    // For an activity, the jump parameter becomes the id of an otherwise empty
                    // ActivityBean; articles receive the raw parameter instead.
                    bean.setId(adData.getJumpParam());
                    intent.setClass(getContext(), ActivityDetailActivity.class);
                    intent.putExtra("key", bean);
                    startActivity(intent);
                }
                // 跳转方式为文章详情
                else if ("3".equals(adData.getJumpWay().getValue())) {
                    intent.setClass(getContext(), ArticleDetailActivity.class);
                    intent.putExtra("key", adData.getJumpParam());
                    startActivity(intent);
                }
            }
        });
        // 文字新闻监听
        mTextNews.setOnClickListener(v -> {
            // Clicks that come before getTextNews has delivered an article are ignored.
            if (mTextNewsData == null) {
                return;
            }
            Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
            intent.putExtra("key", mTextNewsData.getId());
            startActivity(intent);
        });
        // 判断当前日期是否第一次进入，是则开启抽奖弹窗
        String currentDate = TimeUtil.getDate(new Date());
        String date = SharedPreferencesUtil.getData(getContext(), "DateKey", "");

        // Example: if the stored date equals today's string, the popup is left alone; if it is the
        // empty default or an earlier date, the popup is shown and today is saved, so later runs
        // on the same day skip it.
        if (!currentDate.equals(date)) {
            mLuckDrawLayout.setVisibility(View.VISIBLE);
            SharedPreferencesUtil.saveData(getContext(), "DateKey", TimeUtil.getDate(new Date()));
        }

        // 报名参赛
        mSingUpLayout.setOnClickListener(v -> {
            ActivityBean bean = new ActivityBean();
            bean.setId("1"); // 活动ID写死
            Intent intent = new Intent(getContext(), ActivityDetailActivity.class);
            intent.putExtra("key", bean);
            startActivity(intent);
        });
        // 在线投票
        mVoteLayout.setOnClickListener(v -> {
            // Voting opens the same activity detail screen with the same fixed id as sign-up.
            ActivityBean bean = new ActivityBean();
            bean.setId("1"); // 活动ID写死
            Intent intent = new Intent(getContext(), ActivityDetailActivity.class);
            intent.putExtra("key", bean);
            startActivity(intent);
        });
        // 幸运抽奖
        mHeadLuckDrawLayout.setOnClickListener(v -> startActivity(new Intent(getContext(), LuckDrawActivity.class)));
        // “炫”出精彩
        mShowLayout.setOnClickListener(v -> startActivity(new Intent(getContext(), ShowActivity.class)));
        // 坤沙新闻
        mKunShaImage.setOnClickListener(v -> {
            // At least one ad is needed, because index 0 is read.
            if (mNewsTopAdDatas == null || mNewsTopAdDatas.size() < 1) {
                return;
            }
            Intent intent = new Intent(getContext(), KunShaNewsActivity.class);
            intent.putExtra("key", mNewsTopAdDatas.get(0));
            startActivity(intent);
        });
        // 赞助商新闻
        mSponsorImage.setOnClickListener(v -> {
            // Two ads are needed, because the sponsor image reads index 1.
            if (mNewsTopAdDatas == null || mNewsTopAdDatas.size() < 2) {
                return;
            }
            Intent intent = new Intent(getContext(), KunShaNewsActivity.class);
            intent.putExtra("key", mNewsTopAdDatas.get(1));
            startActivity(intent);
        });
    }

    @Override
    protected void setListener() {
        // Title监听
        mTitleAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tab id goes into the request URL, and page 1 replaces the adapter data, so the
            // new tab's first page takes the place of the old list.
            mCheckTabId = ((IdNameData) adapter.getData().get(position)).getId();
            mTitleAdapter.changeCheck(position);
            mCurrentPage = 1;
            getContentData();
        });
        // Load-more requests the current mCurrentPage, which the previous full page has already
        // advanced.
        mNewAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            mNewAdapter.getLoadMoreModule().setEnableLoadMore(true);
            getContentData();
        });
        // Load-more fires on its own when the list is scrolled to its end, with no tap needed.
        mNewAdapter.getLoadMoreModule().setAutoLoadMore(true);
        //设置当前页面内容小于一页数据的时候，是否自动加载更多
        mNewAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        // 刷新监听
        mRefresh.setOnRefreshListener(refreshLayout -> {
            // Reloads categories, banner, headline and ads, then page 1 of the first category.
            // finishRefresh is reached through the reply of getContentData, or a failed getData.
            mCurrentPage = 1;
            getData();
        });

        // Item监听
        mNewAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The detail screen receives only the clicked article's id.
            News news = (News) adapter.getData().get(position);
            Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
            intent.putExtra("key", news.getId());
            startActivity(intent);
        });

        // 抽奖弹窗点击监听
        mLuckDrawLayout.setOnClickListener(v -> mLuckDrawLayout.setVisibility(View.GONE));
        // 抽奖弹窗关闭按钮监听
        mCloseLayout.setOnClickListener(v -> mLuckDrawLayout.setVisibility(View.GONE));
        // 弹窗内的大图点击监听
        mLuckDrawImage.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), LuckDrawActivity.class));
        });
    }

    /************************************ 接口请求 *******************************************/
    /**
     * 获取数据
     */
    private void getData() {
        // The three header requests start on any reply, whatever its code, and run alongside the
        // article request; a transport error skips all of them.
        RxHttp.get("apps/home-article-cates")
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(HomeFragment.this))
                .subscribe(result -> {
                    // 获取轮播图数据
                    getBannerData();
                    // 获取文字新闻数据
                    getTextNews();
                    // 获取新闻页头部广告数据
                    getNewTopAdData();
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            Type listType = new TypeToken<List<IdNameData>>() {
                            }.getType();
                            List<IdNameData> list = new Gson().fromJson(result.getData(), listType);
                            // The first category is marked checked and its first page is requested
                            // before the tab list is handed to the title adapter.
                            if (list != null && list.size() > 0) {
                                mCheckTabId = list.get(0).getId();
                                list.get(0).setCheck(true);
                                getContentData();
                                mTitleAdapter.setNewInstance(list);
                            }
                        } else {
                            mRefresh.finishRefresh();
                            ErrorUtil.errorHandleDataNullToast(getActivity());
                        }
                    } else {
                        mRefresh.finishRefresh();
                        ErrorUtil.errorHandleByCodeToast(getActivity(), result.getCode(), result.getMessage());
                    }
                }, throwable -> {
                    mRefresh.finishRefresh();
                    ToastUtil.showShort(getContext(), throwable.getMessage());
                });
    }

    /**
     * 获取轮播图数据
     */
    private void getBannerData() {
        // The banner and the news-top images use the same ads endpoint with different trailing
        // ids.
        RxHttp.get("common/ads/1")
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(HomeFragment.this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            Type listType = new TypeToken<List<Advertisement>>() {
                            }.getType();
                            mBannerDatas = new Gson().fromJson(result.getData(), listType);
                            List<String> images = new ArrayList<>();
                            for (Advertisement advertisement : mBannerDatas) {
                                images.add(advertisement.getThumb());
                            }
                            // 设置轮播时间
                            mBanner.setDelayTime(3000);
                            // 设置图片地址
                            mBanner.setImages(images);
                            // 设置图片加载器
                            mBanner.setImageLoader(new BannerGlideImageLoader());
                            // 开始调用的方法，启动轮播图。
                            mBanner.start();
                        } else {
                            // An empty payload leaves the previous banner images and mBannerDatas
                            // in place.
                            ErrorUtil.errorHandleDataNullToast(getActivity());
                        }
                    } else {
                        ErrorUtil.errorHandleByCodeToast(getActivity(), result.getCode(), result.getMessage());
                    }
                }, throwable -> {
                    ToastUtil.showShort(getActivity(), throwable.getMessage());
                });
    }

    /**
     * 获取新闻顶部广告
     */
    private void getNewTopAdData() {
        RxHttp.get("common/ads/7")
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(HomeFragment.this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            Type listType = new TypeToken<List<Advertisement>>() {
                            }.getType();
                            mNewsTopAdDatas = new Gson().fromJson(result.getData(), listType);
                            if (mNewsTopAdDatas != null && mNewsTopAdDatas.size() > 0) {
                                // The first two ads fill the two images, which the click handlers
                                // read as indices 0 and 1; any further ads are not shown.
                                if (mNewsTopAdDatas.size() == 1) {// 返回的广告数据为1
                                    // With a single ad only the first image is loaded, and the
                                    // sponsor image keeps whatever it showed before.
                                    Glide.with(getContext()).load(mNewsTopAdDatas.get(0).getThumb()).into(mKunShaImage);
                                } else if (mNewsTopAdDatas.size() >= 2) {// 返回的广告数据为2个及以上
                                    Glide.with(getContext()).load(mNewsTopAdDatas.get(0).getThumb()).into(mKunShaImage);
                                    Glide.with(getContext()).load(mNewsTopAdDatas.get(1).getThumb()).into(mSponsorImage);
                                }
                            }
                        } else {
                            ErrorUtil.errorHandleDataNullToast(getActivity());
                        }
                    } else {
                        ErrorUtil.errorHandleByCodeToast(getActivity(), result.getCode(), result.getMessage());
                    }
                }, throwable -> {
                    ToastUtil.showShort(getActivity(), throwable.getMessage());
                });
    }

    /**
     * 获取文字新闻数据
     */
    private void getTextNews() {
        // Only the first returned article becomes the headline.
        RxHttp.get("common/top_articles")
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(HomeFragment.this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            Type listType = new TypeToken<List<News>>() {
                            }.getType();
                            List<News> tempData = new Gson().fromJson(result.getData(), listType);
                            if (tempData != null && tempData.size() > 0) {
                                mTextNewsData = tempData.get(0);
                                mTextNews.setText(mTextNewsData.getTitle());
                                mTextNews.setVisibility(View.VISIBLE);
                                // 设置选中状态
                                mTextNews.setSelected(true);
                            }else {
                                // An empty list hides the headline, but mTextNewsData is not
                                // cleared.
                                mTextNews.setVisibility(View.GONE);
                            }
                        } else {
                            ErrorUtil.errorHandleDataNullToast(getActivity());
                        }
                    } else {
                        ErrorUtil.errorHandleByCodeToast(getActivity(), result.getCode(), result.getMessage());
                    }
                }, throwable -> {
                    ToastUtil.showShort(getActivity(), throwable.getMessage());
                });
    }

    /**
     * 获取内容数据
     */
    private void getContentData() {
        // The category id goes in the path and the page in the query; for example, tab 5 at page 2
        // requests common/articles/5 with page=2.
        RxHttp.get("common/articles/" + mCheckTabId)
                .add("page", mCurrentPage)
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(HomeFragment.this))
                .subscribe(result -> {
                    // Refresh is finished on every reply, so the spinner stops whether this call
                    // came from a refresh, a tab switch or a load-more.
                    mRefresh.finishRefresh();
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            Type listType = new TypeToken<List<News>>() {
                            }.getType();
                            List<News> newsDatas = new Gson().fromJson(result.getData(), listType);
                            // Page 1, which follows a tab switch or refresh, replaces the adapter
                            // data; later pages are appended.
                            if (mCurrentPage == 1) {
                                mNewAdapter.setNewInstance(new Gson().fromJson(result.getData(), listType));
                            } else {
                                mNewAdapter.addData(newsDatas);
                            }
                            // A short page is the last one, so load-more is switched off.
                            if (newsDatas.size() < result.getMeta().getPagination().getPerPage()) {
                                mNewAdapter.getLoadMoreModule().setEnableLoadMore(false);
                            } else {
                                mCurrentPage++;
                                mNewAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            ErrorUtil.errorHandleDataNullToast(getActivity());
                        }
                    } else {
                        // On a non-200 code the load-more is marked failed and mCurrentPage is not
                        // advanced, so a retry requests the same page.
                        mNewAdapter.getLoadMoreModule().loadMoreFail();
                        ErrorUtil.errorHandleByCodeToast(getActivity(), result.getCode(), result.getMessage());
                    }
                }, throwable -> {
                    mRefresh.finishRefresh();
                    mNewAdapter.getLoadMoreModule().loadMoreFail();
                    ToastUtil.showShort(getActivity(), throwable.getMessage());
                });
    }
}
