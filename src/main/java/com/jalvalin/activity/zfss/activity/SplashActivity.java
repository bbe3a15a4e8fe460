/*
 * Launch screen that asks the server for advertisements and then moves on. When an ad arrives it
 * opens AdvertisementActivity with the first one, and otherwise it opens MainActivity. Every
 * outcome, including a failed request, starts exactly one next screen and finishes the splash so
 * it drops out of the back stack.
 */
package com.jalvalin.activity.zfss.activity;

import android.content.Intent;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.Advertisement;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.util.StringUtil;
import com.rxjava.rxlife.RxLife;

import java.lang.reflect.Type;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;

/**
 * @description 描述:启动页面
 */
public class SplashActivity extends BaseActivity {

    @BindView(R.id.splash_image)
    ImageView mSplashImage;

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void init() {
        getAdData();
    }

    @Override
    protected void setListener() {

    }

    private void getAdData() {
        // The request is bound to this activity's lifecycle and observed on the main thread, where
        // the screen switches happen.
        RxHttp.get("common/ads/6/1")
                .asClass(HttpResult.class)
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                    int code = result.getCode();
                    if (200 == code) {
                        if (StringUtil.isNotEmpty(result.getData())) {
                            // An anonymous TypeToken subclass keeps the List<Advertisement>
                            // element type for Gson, which needs it to build Advertisement items
                            // rather than generic maps.
                            Type listType = new TypeToken<List<Advertisement>>() {
                            }.getType();
                            List<Advertisement> advertisementList = new Gson().fromJson(result.getData(), listType);

                            // Only the first ad is used: if three ads are returned, item 0 goes
                            // under the extra named key and the other two are dropped. A null or
                            // empty list falls back to MainActivity.
                            if (advertisementList != null && advertisementList.size() > 0) {
                                //有广告
                                Intent intent = new Intent(getApplicationContext(), AdvertisementActivity.class);
                                intent.putExtra("key", advertisementList.get(0));
                                startActivity(intent);
                                finish();
                            } else {
                                //没有广告
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                finish();
                            }
                        } else {
                            //没有广告
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            finish();
                        }
                    } else {
                        //没有广告
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();
                    }
                }, throwable -> {
                    //没有广告
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                });
    }

}
