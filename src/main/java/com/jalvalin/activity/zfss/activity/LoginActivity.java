/*
 * Takes a phone number, asks the server to validate it and hands the result to the
 * verification-code screen; it also links to WeChat login. The login button checks the trimmed
 * account field and calls verificationPhone, which posts the phone. On a 200 result with data, the
 * decoded VerificationCode gets the same trimmed phone, goes under "key" to
 * InputVerificationCodeActivity, and this screen finishes. Other outcomes show a toast and leave
 * the screen open.
 */
package com.jalvalin.activity.zfss.activity;

import android.content.Intent;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.bean.VerificationCode;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.rxjava.rxlife.RxLife;

import rxhttp.wrapper.param.RxHttp;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.account)
    AppCompatEditText mAccount;
    @BindView(R.id.login)
    AppCompatButton mLogin;
    @BindView(R.id.wechat_login)
    AppCompatTextView mWeChatLogin;
    @BindView(R.id.user_service_agreement)
    AppCompatTextView mUserServiceAgreement;

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    /**
     * No setup; all behaviour lives in the listeners.
     */
    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        //后退
        mBack.setOnClickListener(view -> finish());

        mLogin.setOnClickListener(view -> {
            // An empty or whitespace-only account shows a toast and sends no request.
            if (StringUtil.isEmpty(mAccount.getText().toString().trim())) {
                ToastUtil.showShort(getApplicationContext(), "请输入账号");
                return;
            }
            verificationPhone();
        });
        //微信登录界面
        mWeChatLogin.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext() , WeChatLoginActivity.class));
            // Finishing here means back from the WeChat screen does not return to this one.
            finish();
        });
    }

    private void verificationPhone(){
        RxHttp.postForm("apps/validation_phone")
                .add("phone" , mAccount.getText().toString().trim())
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {
                        if(StringUtil.isNotEmpty(result.getData())){
                            VerificationCode verificationCode = new Gson().fromJson(result.getData(), VerificationCode.class);
                            // The phone is taken again from the input field when the response
                            // arrives and set on the object before it is passed on.
                            verificationCode.setPhone(mAccount.getText().toString().trim());
                            Intent intent = new Intent(getApplicationContext() , InputVerificationCodeActivity.class);
                            intent.putExtra("key" , verificationCode);
                            startActivity(intent);
                            // Finished after launching, so back from code entry skips this screen.
                            finish();
                        }else{
                            // A 200 result with empty data is reported through ErrorUtil instead
                            // of opening the next screen.
                            ErrorUtil.errorHandleDataNullToast(LoginActivity.this);
                        }
                    } else {
                        ErrorUtil.errorHandleByCodeToast(LoginActivity.this, result.getCode(), result.getMessage());
                    }
                }, throwable -> ToastUtil.showShort(getApplicationContext(), throwable.getMessage()));
    }
}
