/*
 * Starts the WeChat login. init adds this screen to App's list so the verification screen can
 * close it later, and creates and registers the WeChat API handle. The login button sends an
 * authorization request asking for user info, or only toasts when WeChat is not installed. The
 * phone-login link replaces this screen with LoginActivity.
 */
package com.jalvalin.activity.zfss.activity;

import android.content.Intent;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.jalvalin.activity.zfss.App;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youngfeng.snake.annotations.EnableDragToClose;

/**
 * 微信登录：向微信请求授权，WeChat 的回答到 wxapi.WXEntryActivity；也可改用手机号登录
 */
@EnableDragToClose()
public class WeChatLoginActivity extends BaseActivity {

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.wechat_login)
    AppCompatButton mWeChatLogin;
    @BindView(R.id.phone_login)
    AppCompatTextView mPhoneLogin;

    /**
     * Created in init, so setListener's click handlers depend on init having run first.
     */
    private IWXAPI api;

    @Override
    protected int getContentView() {
        return R.layout.activity_we_chat_login;
    }

    @Override
    protected void init() {
        // Closed by WeChatLoginVerificationActivity once the WeChat login is done.
        App.getInstance().addActivity(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());
        mWeChatLogin.setOnClickListener(view -> {
            // Checked before every request, because sendReq needs the WeChat app present.
            if (!api.isWXAppInstalled()) {
                ToastUtil.showShort(getApplicationContext(), "您还没有安装微信");
            } else {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // A fixed state value that the request carries and WeChat echoes in its reply.
                req.state = "zfss_wechat_login";
                api.sendReq(req);
            }
        });
        // 手机号登录
        mPhoneLogin.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            // Finished here, so going back from the phone login does not return to this screen.
            finish();
        });
    }
}
