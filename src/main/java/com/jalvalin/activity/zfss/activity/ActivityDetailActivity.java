package com.jalvalin.activity.zfss.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvalin.activity.zfss.App;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.ActivityBean;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.bean.IdNameData;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.ShareUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.jalvalin.activity.zfss.view.X5WebView;
import com.rxjava.rxlife.RxLife;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

/**
 * 活动详情：页面、按活动状态显示的底部操作（报名 / 投票 / 已结束）、分享
 */
@EnableDragToClose()
public class ActivityDetailActivity extends BaseActivity {

    @BindView(R.id.root_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.operation)
    AppCompatImageButton mShare;
    @BindView(R.id.detail_web_view)
    X5WebView mDetailWebView;
    @BindView(R.id.sign_up_layout)
    LinearLayout mSignUpLayout;
    @BindView(R.id.sign_up)
    AppCompatButton mSignUp;
    @BindView(R.id.i_want_sign_up)
    AppCompatButton mIWantSignUp;
    @BindView(R.id.end_layout)
    LinearLayout mEndLayout;
    @BindView(R.id.all_works)
    AppCompatButton mAllWorks;
    @BindView(R.id.end_ranking_List)
    AppCompatButton mEndRankingList;
    @BindView(R.id.have_in_hand_layout)
    LinearLayout mHaveInHandLayout;
    @BindView(R.id.ranking_list)
    AppCompatButton mRankingList;
    @BindView(R.id.i_want_vote)
    AppCompatButton mIWantVote;

    /**
     * From the "key" extra; the home shortcuts and banner hand over only the id, the rest comes
     * from the server.
     */
    private ActivityBean mActivityBean;
    /**
     * Built once in init and reused by share, so the shared link is the page on screen.
     */
    private String mUrl;

    @Override
    protected int getContentView() {
        return R.layout.activity_activity_detail;
    }

    @Override
    protected void init() {
        mTitle.setText("活动详情");
        mActivityBean = getIntent().getParcelableExtra("key");
        // The "key" extra must be present; with none, getId throws here.
        mUrl = "http://web.example/app/active_detail.html?id=" + mActivityBean.getId();
        mDetailWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        mDetailWebView.loadUrl(mUrl);

        getData();
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());
        // Falls back to a fixed title while the name is empty, as when only the id came in and
        // getData has not yet answered.
        mShare.setOnClickListener(view -> ShareUtil.shareWebPage(this, mUrl,
                StringUtil.isNotEmpty(mActivityBean.getName()) ? mActivityBean.getName() : "活动详情"));
        mSignUp.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), RegisteredActivity.class);
            // Passes the whole bean, so the registration screen gets whatever getData last stored.
            intent.putExtra("key", mActivityBean);
            startActivity(intent);
        });
        mIWantSignUp.setOnClickListener(view -> {
            // Only a stored user counts as logged in; otherwise a dialog offers WeChat login, and
            // cancelling does nothing.
            if (App.getInstance().isLogin()) {
                getTeams();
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
        mIWantVote.setOnClickListener(view -> startWithId(VoteActivity.class));
        mRankingList.setOnClickListener(view -> startWithId(RankingActivity.class));
        mEndRankingList.setOnClickListener(view -> startWithId(RankingActivity.class));
        mAllWorks.setOnClickListener(view -> startWithId(AllWorksActivity.class));
    }

    /**
     * Passes only the id, as a String under "key", not the bean.
     */
    private void startWithId(Class<?> cls) {
        Intent intent = new Intent(getApplicationContext(), cls);
        intent.putExtra("key", mActivityBean.getId());
        startActivity(intent);
    }

    /**
     * Loads the activity, titles the screen and shows the bottom bar of its state: "1" signing up,
     * "2" in progress (voting), anything else ended.
     */
    private void getData() {
        // RxLife.asOnMain runs the callbacks on the main thread and drops them once this screen
        // goes away, so they can update views.
        RxHttp.get("apps/actives/" + mActivityBean.getId())
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            // Replaces the bean from the intent, so share, sign-up and navigation
                            // afterwards use the server's fields.
                            mActivityBean = new Gson().fromJson(result.getData(), ActivityBean.class);
                            mTitle.setText(mActivityBean.getName());
                            // A missing statue counts as "", which lands in the ended case.
                            String state = mActivityBean.getStatue() == null ? "" : mActivityBean.getStatue().getValue();
                            // Exactly one bar shows. "1" shows only sign-up, "2" only the
                            // in-progress bar, and "3", "" or any other value only the end bar.
                            mSignUpLayout.setVisibility("1".equals(state) ? View.VISIBLE : View.GONE);
                            mHaveInHandLayout.setVisibility("2".equals(state) ? View.VISIBLE : View.GONE);
                            mEndLayout.setVisibility("1".equals(state) || "2".equals(state) ? View.GONE : View.VISIBLE);
                        } else {
                            // A 200 answer with empty data only toasts; the bars stay as the
                            // layout set them.
                            ErrorUtil.errorHandleDataNullToast(this);
                        }
                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, throwable -> ToastUtil.showShort(getApplicationContext(), throwable.getMessage()));
    }

    /**
     * Signs up with one of the user's teams: none is told so, one is taken, several are picked
     * from a list.
     */
    private void getTeams() {
        // Called only after isLogin passed, so getToken has a stored user to read for the bearer
        // header.
        RxHttp.get("apps/groups/user_groups")
                .addHeader("Authorization", "Bearer " + App.getInstance().getToken())
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {
                        // Empty data is treated as having no teams, not as an error.
                        List<IdNameData> teams = StringUtil.isEmpty(result.getData()) ? null
                                : new Gson().fromJson(result.getData(), new TypeToken<List<IdNameData>>() {
                                }.getType());
                        if (teams == null || teams.isEmpty()) {
                            ToastUtil.showShort(getApplicationContext(), "您还没有团队，请先创建或加入团队");
                        } else if (teams.size() == 1) {
                            // A single team signs up at once, with no dialog.
                            signUp(teams.get(0).getId());
                        } else {
                            // Names are added in the same order as teams, so the dialog position
                            // picks the matching team.
                            List<String> names = new ArrayList<>();
                            for (IdNameData team : teams) {
                                names.add(team.getName());
                            }
                            new MaterialDialog.Builder(this)
                                    .title("选择报名团队")
                                    .items(names)
                                    .itemsCallback((dialog, itemView, position, text) -> signUp(teams.get(position).getId()))
                                    .show();
                        }
                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                        // a login that the server no longer knows goes back to the login screen
                        ErrorUtil.errorHandleByCode(result.getCode(), this);
                    }
                }, throwable -> ToastUtil.showShort(getApplicationContext(), throwable.getMessage()));
    }

    /**
     * Sends the activity id and the chosen team id; the team id goes under
     * ChoiceActivityTypeActivity's own key constant.
     */
    private void signUp(String teamId) {
        Intent intent = new Intent(getApplicationContext(), ChoiceActivityTypeActivity.class);
        intent.putExtra("key", mActivityBean.getId());
        intent.putExtra(ChoiceActivityTypeActivity.KEY_TEAM_ID, teamId);
        startActivity(intent);
    }
}
