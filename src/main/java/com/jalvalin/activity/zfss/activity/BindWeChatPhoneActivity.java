/*
 * Binds a phone number to a WeChat login. init reads the WeChatUserInfo passed under "key" and
 * shows its avatar, cropped to a circle, and its nickname. The bind button checks that a phone was
 * entered and posts it to the validation endpoint. On success the returned VerificationCode, with
 * the phone added, and the same WeChat info are passed to WeChatLoginVerificationActivity, and
 * this screen finishes.
 */
package com.jalvalin.activity.zfss.activity;

import android.content.Intent;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalvalin.activity.zfss.App;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.bean.VerificationCode;
import com.jalvalin.activity.zfss.bean.WeChatUserInfo;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.rxjava.rxlife.RxLife;

import rxhttp.wrapper.param.RxHttp;

/**
 * 功能：绑定微信手机号
 */
public class BindWeChatPhoneActivity extends BaseActivity {

    /**
     * WeChat profile received from the caller and forwarded unchanged to the verification screen.
     */
    private WeChatUserInfo mWeChatUserInfo;

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.avatar)
    AppCompatImageView mAvatar;
    @BindView(R.id.nickname)
    AppCompatTextView mNickname;
    @BindView(R.id.account)
    AppCompatEditText mAccount;
    @BindView(R.id.bind)
    AppCompatButton mBind;

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_we_chat_phone;
    }

    @Override
    protected void init() {
        App.getInstance().addActivity(this);
        // The caller must supply the WeChatUserInfo under "key". It is dereferenced at once for
        // the avatar and the nickname.
        mWeChatUserInfo = getIntent().getParcelableExtra("key");

        // 头像
        Glide.with(getApplicationContext())
                .load(mWeChatUserInfo.getHeadImgUrl())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mAvatar);

        // 昵称
        mNickname.setText(mWeChatUserInfo.getNickname());
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener((view) -> finish());

        // 绑定
        mBind.setOnClickListener(view -> {
            // The input is trimmed, so an entry of only spaces counts as empty. No other format
            // check is made here.
            if (StringUtil.isEmpty(mAccount.getText().toString().trim())) {
                ToastUtil.showShort(getApplicationContext(), "请输入手机号");
            } else {
                verificationPhone();
            }
        });
    }

    // 验证手机号
    private void verificationPhone() {
        // Sends no Authorization header.
        RxHttp.postForm("apps/validation_phone")
                .add("phone", mAccount.getText().toString().trim())
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    // Moving on needs both a 200 code and non-empty data. Each failure case only
                    // shows a toast and leaves the user on this screen.
                    if (200 == result.getCode()) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            VerificationCode verificationCode = new Gson().fromJson(result.getData(), VerificationCode.class);
                            // The phone from the input is stored on the parsed code object, so the
                            // next screen receives both together in one extra.
                            verificationCode.setPhone(mAccount.getText().toString().trim());
                            Intent intent = new Intent(getApplicationContext(), WeChatLoginVerificationActivity.class);
                            intent.putExtra("key", verificationCode);
                            intent.putExtra("weChatUserInfo", mWeChatUserInfo);
                            startActivity(intent);
                            // Finishing here means pressing back on the verification screen does
                            // not return to this form.
                            finish();
                        } else {
                            ErrorUtil.errorHandleDataNullToast(this);
                        }
                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                }, throwable -> ToastUtil.showShort(getApplicationContext(), throwable.getMessage()));
    }

}
