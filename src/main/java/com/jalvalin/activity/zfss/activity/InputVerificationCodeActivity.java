/*
 * Handles the step of entering a six-digit SMS code for phone login or registration. A one-second
 * countdown runs from 60. While it runs, the resend prompt is disabled; when it reaches zero,
 * tapping the prompt requests a new code and restarts the countdown. Timer ticks are sent from a
 * background TimerTask to a main-thread Handler, which alone updates iTimer and the prompt text.
 * On a correct code, the returned user JSON is stored, the token is set on App, a refresh
 * broadcast is sent, and the screen closes.
 */
package com.jalvalin.activity.zfss.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.SharedPreferencesUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.rxjava.rxlife.RxLife;
import com.tuo.customview.VerificationCodeView;
import com.youngfeng.snake.annotations.EnableDragToClose;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Timer;
import java.util.TimerTask;

import rxhttp.wrapper.param.RxHttp;

/**
 * 验证码输入
 */
@EnableDragToClose()
public class InputVerificationCodeActivity extends BaseActivity {

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.verification_code)
    VerificationCodeView mVerificationCode;
    @BindView(R.id.time_prompt)
    AppCompatTextView mTimePrompt;
    @BindView(R.id.sure)
    AppCompatButton mSure;

    /**
     * Recreated on every startTimer, since stopTimer cancels it and a cancelled Timer cannot
     * schedule again.
     */
    private Timer timer = null;
    /**
     * Seconds left in the countdown; the handler decrements it and resets it to 60 when it reaches
     * zero.
     */
    private int iTimer = 60;
    /**
     * Parcelable from the intent extra "key"; supplies the phone number and the is_register flag
     * for both requests.
     */
    private VerificationCode mVerificationPhone;

    @Override
    protected int getContentView() {
        return R.layout.activity_input_verification_code;
    }

    @Override
    protected void init() {
        mVerificationPhone = getIntent().getParcelableExtra("key");
        startTimer();
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());
        mTimePrompt.setOnClickListener(view -> verificationPhone());
        mSure.setOnClickListener(view -> {
            // Only exactly six characters are submitted; anything shorter or empty only shows a
            // toast.
            if (StringUtil.isNotEmpty(mVerificationCode.getInputContent()) && mVerificationCode.getInputContent().length() == 6) {
                checkVerificationCode(mVerificationCode.getInputContent());
            } else {
                ToastUtil.showShort(getApplicationContext(), "请输入正确验证码");
            }
        });
    }

    private void startTimer() {
        // Stopping first makes a restart safe while a countdown is still running, so two timers
        // never tick at once.
        stopTimer();
        mTimePrompt.setEnabled(false);
        mTimePrompt.setText(Html.fromHtml(getString(R.string.verification_code_prompt_color,
                "<font color=red>" + String.valueOf(iTimer) + "</font>")));
        if (timer == null) timer = new Timer();
        // stopTimer has just nulled task, so this always builds a fresh TimerTask, because a
        // cancelled one cannot be rescheduled.
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = TIMER_MESS;
                    handler.sendMessage(message);
                }
            };
        }
        if (timer != null && task != null) {
            // Zero delay makes the first tick arrive at once, so the text changes from 60 to 59
            // almost immediately, and one tick follows per second.
            timer.schedule(task, 0, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping before super ends the ticks that would otherwise keep posting to the handler.
        stopTimer();
        super.onDestroy();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private static final int TIMER_MESS = 100001;
    /**
     * 消息处理
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIMER_MESS) {
                iTimer--;
                // When the count reaches zero: stop the ticks, restore 60 for the next round, and
                // enable the prompt so it can request a resend.
                if (iTimer <= 0) {
                    stopTimer();
                    iTimer = 60;
                    mTimePrompt.setEnabled(true);
                    mTimePrompt.setText("点击重新获取验证码");
                } else {
                    mTimePrompt.setText(
                            Html.fromHtml(getString(R.string.verification_code_prompt_color,
                            "<font color=red>" + String.valueOf(iTimer) + "</font>")));
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 定时器任务
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = TIMER_MESS;
            handler.sendMessage(msg);
        }
    };

    /**
     * 获取验证码
     */
    private void verificationPhone() {
        // Asks the server to send a new code; the countdown restarts only when the response is 200
        // with non-empty data.
        RxHttp.postForm("apps/validation_phone")
                .add("phone", mVerificationPhone.getPhone())
                .asClass(HttpResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            ToastUtil.showShort(getApplicationContext(), "验证码已发送");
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
     * 验证登录验证码
     */
    private void checkVerificationCode(String verificationCode) {
        // Logs in or registers with the entered code; push_model is fixed to "0", and push_code is
        // the device id held by App.
        RxHttp.postForm("apps/registerOrLogin")
                .add("phone", mVerificationPhone.getPhone())
                .add("is_register", mVerificationPhone.getIsRegister())
                .add("v_code", verificationCode)
                .add("push_model", "0")
                .add("push_code", App.getInstance().getPushDeviceId())
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            // The raw user JSON is saved synchronously before parsing, so it is
                            // already on disk when the refresh broadcast goes out.
                            SharedPreferencesUtil.saveDataSync(getApplicationContext(), "0476ActivityUserInfo", result.getData());
                            User user = new Gson().fromJson(result.getData(), User.class);
                            App.getInstance().setToken(user.getToken());
                            Intent intent = new Intent();
                            // Other screens listening for this action can reload their state now
                            // that the token is set.
                            intent.setAction("com.jalvalin.activity.zfss.REFRESH");
                            sendBroadcast(intent);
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
