/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass the intent to the SDK, which then
 * calls onReq or onResp. A successful login authorization sends its code to the server. The
 * reply's data is raw JSON text, which is parsed into WeChatUserInfo and handed to
 * BindWeChatPhoneActivity. Each callback path ends in finish.
 */
package com.jalvalin.activity.zfss.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.jalvalin.activity.zfss.activity.BindWeChatPhoneActivity;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.bean.WeChatUserInfo;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rxhttp.wrapper.param.RxHttp;

/**
 * 微信回调：授权成功则向服务器换取微信用户信息并去绑定手机号；其他回答（分享结果、取消）直接关闭
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent returns false when the intent is not a WeChat callback, and no callback
        // would then close the screen.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an authorization with ERR_OK carries a usable code; share results, cancels and
        // denials fall through to finish.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            login(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void login(String code) {
        RxHttp.postForm("wechats/login")
                .add("code", code)
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    if (200 == result.getCode()) {
                        // RawJson is null-safe, so a JSON null arrives as a Java null; this check
                        // covers both null and empty data.
                        if (StringUtil.isNotEmpty(result.getData())) {
                            Intent intent = new Intent(getApplicationContext(), BindWeChatPhoneActivity.class);
                            intent.putExtra("key", new Gson().fromJson(result.getData(), WeChatUserInfo.class));
                            startActivity(intent);
                        } else {
                            ErrorUtil.errorHandleDataNullToast(this);
                        }
                    } else {
                        ErrorUtil.errorHandleByCodeToast(this, result.getCode(), result.getMessage());
                    }
                    // Runs after success and after every non-200 code, so the activity closes once
                    // the reply is handled.
                    finish();
                }, throwable -> {
                    ToastUtil.showShort(getApplicationContext(), throwable.getMessage());
                    finish();
                });
    }
}
