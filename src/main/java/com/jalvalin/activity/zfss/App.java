/*
 * Holds app-wide state and sets up the libraries when the process starts. onCreate stores the
 * singleton, sets the RxHttp base URL (a system property wins over the string resource),
 * initialises the gallery, drag-to-close and cloud push, and registers the device for push. Login
 * state lives in shared preferences as the User JSON under USER_KEY. getLoginUser parses it on
 * each call, and isLogin and getToken both build on it. Screens added during the WeChat login flow
 * are held until finishActivities closes them together.
 */
package com.jalvalin.activity.zfss;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.Gson;
import com.jalvalin.activity.zfss.bean.User;
import com.jalvalin.activity.zfss.util.GlideImageLoader;
import com.jalvalin.activity.zfss.util.SharedPreferencesUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.youngfeng.snake.Snake;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import rxhttp.wrapper.param.RxHttp;

public class App extends Application {

    private static final String TAG = "App";
    /**
     * Preference key of the stored user; WeChatLoginVerificationActivity writes the same literal,
     * so the two must stay equal.
     */
    private static final String USER_KEY = "0476ActivityUserInfo";

    private static App instance;

    private String mToken;
    /** Screens of the WeChat login flow, closed together once it ends. */
    private final List<Activity> mActivities = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;

        // 服务器地址: a setting, this machine by default
        RxHttp.setBaseUrl(System.getProperty("zfss.base_url", getString(R.string.base_url)));

        GalleryFinal.init(new CoreConfig.Builder(this, new GlideImageLoader()).build());

        // 侧滑关闭
        Snake.init(this);

        // 推送
        PushServiceFactory.init(this);
        CloudPushService push = PushServiceFactory.getCloudPushService();
        push.register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "推送注册成功--->" + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "推送注册失败--->" + errorCode + " " + errorMessage);
            }
        });
    }

    /** The stored user, or null when nobody is logged in. */
    public User getLoginUser() {
        String json = SharedPreferencesUtil.getData(this, USER_KEY, "");
        // Parsed afresh on every call, so a login saved elsewhere is seen at once; a missing entry
        // falls back to "", which gives null.
        return StringUtil.isEmpty(json) ? null : new Gson().fromJson(json, User.class);
    }

    public boolean isLogin() {
        return getLoginUser() != null;
    }

    /** The stored user's token, else the one set last; none once the stored user is gone. */
    public String getToken() {
        User user = getLoginUser();
        if (user == null) {
            return null;
        }
        // Example: a stored user whose token is "" after setToken("t") gives "t"; with no stored
        // user the answer is null even when mToken is set.
        return StringUtil.isNotEmpty(user.getToken()) ? user.getToken() : mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getPushDeviceId() {
        return PushServiceFactory.getCloudPushService().getDeviceId();
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void finishActivities() {
        for (Activity activity : mActivities) {
            activity.finish();
        }
        // Cleared after finishing, so the list keeps no finished screens and a second call does
        // nothing.
        mActivities.clear();
    }

    /** Ends the session: forgets the token and the stored user. */
    public void signOut() {
        mToken = null;
        // After this, getLoginUser finds no JSON, so isLogin and getToken report no session.
        SharedPreferencesUtil.remove(this, USER_KEY);
    }
}
