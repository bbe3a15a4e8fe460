/*
 * Counts down before another code may be requested, checks the entered code and, when the server
 * accepts it, logs in. init reads the phone details and the WeChat user info from the intent and
 * starts the count. The handler ticks once a second and shows the seconds left until the prompt
 * becomes tappable again. Tapping it asks for a new code and restarts the count. A six-character
 * code is posted with the phone, the push device id and the WeChat identity. The answer becomes
 * the stored user, and the whole login flow then closes.
 */
package com.jalvalin.activity.zfss.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Html;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jalvalin.activity.zfss.App;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.bean.User;
import com.jalvalin.activity.zfss.bean.VerificationCode;
import com.jalvalin.activity.zfss.bean.WeChatUserInfo;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.SharedPreferencesUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.rxjava.rxlife.RxLife;
import com.tuo.customview.VerificationCodeView;
import com.youngfeng.snake.annotations.EnableDragToClose;

import rxhttp.wrapper.param.RxHttp;

/**
 * 微信登录的验证码输入：同 InputVerificationCodeActivity，登录时一并提交微信用户信息
 */
@EnableDragToClose()
public class WeChatLoginVerificationActivity extends BaseActivity {

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.verification_code)
    VerificationCodeView mVerificationCode;
    @BindView(R.id.time_prompt)
    AppCompatTextView mTimePrompt;
    @BindView(R.id.sure)
    AppCompatButton mSure;

    /**
     * Seconds left in the count; set back to 60 when it runs out, so the next start begins full.
     */
    private int iTimer = 60;
    private VerificationCode mVerificationPhone;
    private WeChatUserInfo mWeChatUserInfo;
    /**
     * Created with the activity on the main thread, so tick runs there and may update views.
     */
    private final Handler handler = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            iTimer--;
            // Example: startTimer shows 60, and the ticks show 59 down to 1. The tick that reaches
            // 0 stops reposting, resets to 60 and enables the prompt, 60 seconds after the start.
            if (iTimer <= 0) {
                iTimer = 60;
                mTimePrompt.setEnabled(true);
                mTimePrompt.setText("点击重新获取验证码");
            } else {
                showTime();
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_input_verification_code;
    }

    @Override
    protected void init() {
        mVerificationPhone = getIntent().getParcelableExtra("key");
        mWeChatUserInfo = getIntent().getParcelableExtra("weChatUserInfo");
        startTimer();
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());
        mTimePrompt.setOnClickListener(view -> verificationPhone());
        mSure.setOnClickListener(view -> {
            // Exactly six characters are required; a shorter or longer entry only toasts.
            if (StringUtil.isNotEmpty(mVerificationCode.getInputContent()) && mVerificationCode.getInputContent().length() == 6) {
                checkVerificationCode(mVerificationCode.getInputContent());
            } else {
                ToastUtil.showShort(getApplicationContext(), "请输入正确验证码");
            }
        });
    }

    private void startTimer() {
        // Removing first keeps a restart from running two chains of ticks, which would count two
        // seconds per second.
        handler.removeCallbacks(tick);
        // Disabled so that taps during the count cannot request another code.
        mTimePrompt.setEnabled(false);
        showTime();
        handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the chain so no tick updates views after the screen is gone.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    private void showTime() {
        // The number is wrapped in red font HTML and placed into the string resource's
        // placeholder.
        mTimePrompt.setText(Html.fromHtml(getString(R.string.verification_code_prompt_color,
                "<font color=red>" + iTimer + "</font>")));
    }

    /**
     * 重新获取验证码
     */
    private void verificationPhone() {
        RxHttp.postForm("apps/validation_phone")
                .add("phone", mVerificationPhone.getPhone())
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            ToastUtil.showShort(getApplicationContext(), "验证码已发送");
                            // Reachable only once the prompt is enabled again, after tick has
                            // reset iTimer, so the count restarts at 60.
                            startTimer();
                        } else {
                            ErrorUtil.errorHandleDataNullToast(this);
                        }
                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, e -> ToastUtil.showShort(getApplicationContext(), e.getMessage()));
    }

    /**
     * 验证码登录，并绑定微信用户
     */
    private void checkVerificationCode(String verificationCode) {
        // push_code links the login to the device id from App's push registration.
        RxHttp.postForm("apps/registerOrLogin")
                .add("phone", mVerificationPhone.getPhone())
                .add("is_register", mVerificationPhone.getIsRegister())
                .add("v_code", verificationCode)
                .add("push_model", "0")
                .add("push_code", App.getInstance().getPushDeviceId())
                .add("openid", mWeChatUserInfo.getOpenid())
                .add("unionid", mWeChatUserInfo.getUnionid())
                .add("nickname", mWeChatUserInfo.getNickname())
                .add("head_img_url", mWeChatUserInfo.getHeadImgUrl())
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            // Written under the key that App.getLoginUser reads, so isLogin is
                            // true from here on.
                            SharedPreferencesUtil.saveDataSync(getApplicationContext(), "0476ActivityUserInfo", result.getData());
                            User user = new Gson().fromJson(result.getData(), User.class);
                            // Also kept in App's memory; getToken uses it only if the stored
                            // user's token is empty.
                            App.getInstance().setToken(user.getToken());
                            sendBroadcast(new Intent("com.jalvalin.activity.zfss.REFRESH"));
                            // Closes the login screens collected by App.addActivity.
                            App.getInstance().finishActivities();
                            // This screen finishes itself as well.
                            finish();
                        } else {
                            ErrorUtil.errorHandleDataNullToast(this);
                        }
                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, e -> ToastUtil.showShort(getApplicationContext(), e.getMessage()));
    }
}
