/*
 * Shows the signed-in user's profile screen (avatar, name, pending join-request notice, team and
 * activity counts) with entries that open other screens, plus sharing to WeChat. Data reaches the
 * header from App.getInstance().getLoginUser() through refreshUserInfo, which runs on init, on a
 * "com.jalvalin.activity.zfss.REFRESH" broadcast, and after refreshUserData. refreshUserData is
 * started by pull-to-refresh: it posts the token, stores the returned user JSON and new token,
 * then re-renders. Sharing is a chain: the share entry checks that WeChat is installed,
 * getShareText loads mShareText and opens a dialog around mShareView, and that view's two buttons
 * call wxHyShare, which reads mShareText. The receiver registered in init is unregistered in
 * onDestroy.
 */
package com.jalvalin.activity.zfss.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalvalin.activity.zfss.App;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.activity.ApplyListActivity;
import com.jalvalin.activity.zfss.activity.MyActivityActivity;
import com.jalvalin.activity.zfss.activity.MyCruiseActivity;
import com.jalvalin.activity.zfss.activity.MyDataActivity;
import com.jalvalin.activity.zfss.activity.MyTeamActivity;
import com.jalvalin.activity.zfss.activity.SettingActivity;
import com.jalvalin.activity.zfss.activity.WeChatLoginActivity;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.bean.ShareText;
import com.jalvalin.activity.zfss.bean.User;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.SharedPreferencesUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.rxjava.rxlife.RxLife;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rxhttp.wrapper.param.RxHttp;

public class MineFragment extends BaseFragment {
    @BindView(R.id.setting)
    AppCompatImageButton mSetting;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.head_sculpture)
    AppCompatImageView mHeadSculpture;
    @BindView(R.id.name)
    AppCompatTextView mName;
    @BindView(R.id.message)
    AppCompatTextView mMessage;
    @BindView(R.id.cruise_layout)
    LinearLayout mCruiseLayout;
    @BindView(R.id.my_cruise_steps)
    AppCompatTextView mMyCruiseSteps;
    @BindView(R.id.my_team_layout)
    LinearLayout mMyTeamLayout;
    @BindView(R.id.my_team_number)
    AppCompatTextView mMyTeamNumber;
    @BindView(R.id.my_participate_in_activity_layout)
    LinearLayout mMyParticipateInActivityLayout;
    @BindView(R.id.my_participate_in_activity_number)
    AppCompatTextView mMyParticipateInActivityNumber;
    @BindView(R.id.share_layout)
    LinearLayout mShareLayout;
    /**
     * Kept as a field so the same instance registered in init can be passed to unregisterReceiver
     * in onDestroy.
     */
    private BroadcastReceiver mRefreshReceiver;
    /**
     * WeChat API handle, used both to check that the app is installed and to send share requests.
     */
    private IWXAPI api;

    /**
     * Replaced by a new dialog on every successful share-text fetch; the buttons in mShareView
     * dismiss whichever dialog is held here when clicked.
     */
    private MaterialDialog mShareDialog;
    /**
     * Inflated once in init and reused as the custom view of every share dialog, so its click
     * listeners only need to be set once.
     */
    private View mShareView;
    /**
     * Filled from the server's share response; wxHyShare takes the message title and description
     * from it.
     */
    private ShareText mShareText;

    @Override
    protected int getContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init(View view) {
        // The id string passed here is the one the SDK uses for every later isWXAppInstalled and
        // sendReq call through api.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        // Inflated with no parent so the share dialog can take it as its custom view.
        mShareView = View.inflate(getContext(), R.layout.layout_share, null);
        LinearLayout layout = mShareView.findViewById(R.id.friend_layout);
        LinearLayout friendCircleLayout = mShareView.findViewById(R.id.friend_circle_layout);
        // The friend button passes 0 and the friend-circle button 1; wxHyShare maps 0 to a chat
        // session and any other value to the timeline.
        layout.setOnClickListener(v -> {
            wxHyShare(0);
            mShareDialog.dismiss();
        });
        friendCircleLayout.setOnClickListener(v -> {
            wxHyShare(1);
            mShareDialog.dismiss();
        });
        // Only re-renders from the cached login user; it makes no network request of its own.
        mRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshUserInfo();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalvalin.activity.zfss.REFRESH");
        // Priority only affects ordering when the broadcast is sent as an ordered broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        getContext().registerReceiver(mRefreshReceiver, filter);
        // Renders once right away so the header matches the current login state before any
        // broadcast arrives.
        refreshUserInfo();
    }

    @Override
    protected void setListener() {
        mSetting.setOnClickListener(view -> {
            Intent i = new Intent(getContext(), SettingActivity.class);
            startActivity(i);
        });
        mRefresh.setOnRefreshListener(
                refreshLayout -> {
                    refreshUserData();
                });
        // A logged-in tap opens the profile data screen; otherwise it opens WeChat login.
        mName.setOnClickListener(view -> {
            Intent intent = new Intent();
            if (App.getInstance().isLogin()) {
                intent.setClass(getContext(), MyDataActivity.class);
                startActivity(intent);
            } else {
                intent.setClass(getContext(), WeChatLoginActivity.class);
                startActivity(intent);
            }
        });
        mMessage.setOnClickListener(view -> {
            Intent i = new Intent(getContext(), ApplyListActivity.class);
            startActivity(i);
        });
        // Logged-in users open the screen directly; others get a prompt whose positive button
        // opens WeChat login and whose negative button just closes it. The two handlers below
        // follow the same pattern.
        mCruiseLayout.setOnClickListener(v -> {
            if (App.getInstance().isLogin()) {
                Intent i = new Intent(getContext(), MyCruiseActivity.class);
                startActivity(i);
            } else {
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.prompt)
                        .content(R.string.no_login_prompt)
                        .positiveText(R.string.goto_login)
                        .negativeText(R.string.cancel)
                        .positiveColor(getResources().getColor(R.color.red_6666))
                        .onPositive((dialog, which) -> {
                            Intent intent = new Intent(getContext(), WeChatLoginActivity.class);
                            startActivity(intent);
                        })
                        .show();
            }
        });
        mMyTeamLayout.setOnClickListener(v -> {
            if (App.getInstance().isLogin()) {
                Intent i = new Intent(getContext(), MyTeamActivity.class);
                startActivity(i);
            } else {
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.prompt)
                        .content(R.string.no_login_prompt)
                        .positiveText(R.string.goto_login)
                        .negativeText(R.string.cancel)
                        .positiveColor(getResources().getColor(R.color.red_6666))
                        .onPositive((dialog, which) -> {
                            Intent intent = new Intent(getContext(), WeChatLoginActivity.class);
                            startActivity(intent);
                        })
                        .show();
            }
        });
        mMyParticipateInActivityLayout.setOnClickListener(v -> {
            if (App.getInstance().isLogin()) {
                Intent i = new Intent(getContext(), MyActivityActivity.class);
                startActivity(i);
            } else {
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.prompt)
                        .content(R.string.no_login_prompt)
                        .positiveText(R.string.goto_login)
                        .negativeText(R.string.cancel)
                        .positiveColor(getResources().getColor(R.color.red_6666))
                        .onPositive((dialog, which) -> {
                            Intent intent = new Intent(getContext(), WeChatLoginActivity.class);
                            startActivity(intent);
                        })
                        .show();
            }
        });
        mShareLayout.setOnClickListener(
                v -> {
                    // The check runs before the network fetch, so no share request is sent when
                    // WeChat is absent.
                    if (!api.isWXAppInstalled()) {
                        ToastUtil.showShort(getContext(), "您还没有安装微信");
                    } else {
                        getShareText();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getContext() can be null once the fragment is detached, and the receiver is null if init
        // never ran; either case skips unregistering.
        if (getContext() != null && mRefreshReceiver != null) {
            getContext().unregisterReceiver(mRefreshReceiver);
        }
    }

    private void getShareText() {
        // The response must carry code 200 and non-empty data to open the dialog; code 200 with
        // empty data shows the data-null toast, any other code goes to ErrorUtil with the code and
        // message, and a transport error toasts its message.
        RxHttp.get("common/app_share")
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(
                        httpResult -> {
                            if (200 == httpResult.getCode()) {
                                if (StringUtil.isNotEmpty(httpResult.getData())) {
                                    // Parsed before the dialog is shown, so mShareText is set by
                                    // the time either share button can be tapped.
                                    mShareText = new Gson()
                                            .fromJson(httpResult.getData(), ShareText.class);
                                    mShareDialog =
                                            new MaterialDialog.Builder(getActivity())
                                                    .title("您要分享到")
                                                    .customView(mShareView, false)
                                                    .show();
                                } else {
                                    ErrorUtil.errorHandleDataNullToast(getActivity());
                                }
                            } else {
                                ErrorUtil.errorHandleByCodeToast(
                                        getActivity(), httpResult.getCode(), httpResult.getMessage());
                            }
                        },
                        onError -> {
                            ToastUtil.showShort(getContext(), onError.getMessage());
                        });
    }

    /**
     * Builds a webpage message whose title and description come from mShareText and whose
     * thumbnail is the launcher icon, then hands it to the WeChat app through api. Example: choose
     * 1 gives WXSceneTimeline, choose 0 gives WXSceneSession.
     */
    public void wxHyShare(int choose) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://download.example/app/down/wap.html";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mShareText.getTitle();
        msg.description = mShareText.getDes();
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = choose == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    private void refreshUserData() {
        // The token from App goes in a Bearer Authorization header; the server answers with the
        // full user record as JSON.
        RxHttp.postForm("apps/flush_userinfo")
                .addHeader("Authorization", "Bearer " + App.getInstance().getToken())
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(
                        httpResult -> {
                            mRefresh.finishRefresh();
                            if (200 == httpResult.getCode()) {
                                if (StringUtil.isNotEmpty(httpResult.getData())) {
                                    // Stored preferences are cleared before the fresh user JSON is
                                    // written under "0476ActivityUserInfo".
                                    SharedPreferencesUtil.clear(getContext());
                                    User user = new Gson().fromJson(httpResult.getData(), User.class);
                                    // The token in the response replaces the one in App, so later
                                    // requests use it.
                                    App.getInstance().setToken(user.getToken());
                                    SharedPreferencesUtil.saveData(
                                            getContext(), "0476ActivityUserInfo", httpResult.getData());
                                    // Re-renders only after the new data and token are stored; on
                                    // the error branches the header keeps its previous values.
                                    refreshUserInfo();
                                } else {
                                    ErrorUtil.errorHandleDataNullToast(getActivity());
                                }

                            } else {
                                ErrorUtil.errorHandleByCodeToast(
                                        getActivity(), httpResult.getCode(), httpResult.getMessage());
                            }
                        },
                        onError -> {
                            mRefresh.finishRefresh();
                            ToastUtil.showShort(getContext(), onError.getMessage());
                        });
    }

    private void refreshUserInfo() {
        // Reads only the cached login user; nothing here goes to the network.
        if (App.getInstance().isLogin()) {
            User user = App.getInstance().getLoginUser();
            Glide.with(getContext())
                    .load(user.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mHeadSculpture);
            // Name comes first and nickname is the fallback; when both are empty the text view
            // keeps whatever it showed before.
            if (StringUtil.isNotEmpty(user.getName())) {
                mName.setText(user.getName());
            } else if (StringUtil.isNotEmpty(user.getNickname())) {
                mName.setText(user.getNickname());
            }
            // The notice shows only when there are pending applications.
            if (App.getInstance().getLoginUser().getJoinMyGroupsApply() > 0) {
                mMessage.setVisibility(View.VISIBLE);
                // The count is formatted into the join_my_team string, e.g. 3 pending requests
                // become the argument "3".
                mMessage.setText(
                        getContext()
                                .getString(
                                        R.string.join_my_team,
                                        String.valueOf(
                                                App.getInstance().getLoginUser().getJoinMyGroupsApply())));
            } else {
                mMessage.setVisibility(View.GONE);
            }
            // Team and activity counts are shown as plain integers, e.g. 2 teams become "2".
            mMyTeamNumber.setText(String.valueOf(App.getInstance().getLoginUser().getUserGroupCount()));
            mMyParticipateInActivityNumber.setText(
                    String.valueOf(App.getInstance().getLoginUser().getUserJoinActives()));
        } else {
            // The logged-out branch hides the notice and resets name and avatar, but leaves the
            // team and activity counts as they were.
            mMessage.setVisibility(View.GONE);
            mName.setText("请登录");
            mHeadSculpture.setImageDrawable(
                    getContext().getResources().getDrawable(R.drawable.ic_head_default_white));
        }
    }
}
