/*
 * Shows a fixed about-us web page in the shared web-view layout, titled in code, with a back
 * button that finishes the screen.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.view.X5WebView;
import com.youngfeng.snake.annotations.EnableDragToClose;

/**
 * 关于我们
 */
@EnableDragToClose
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.detail_web_view)
    X5WebView mDetailWebView;

    @Override
    protected int getContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void init() {
        mTitle.setText("关于我们");
        // Turns off any hardware or software layer on the web view before the page loads.
        mDetailWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        mDetailWebView.loadUrl("http://web.example/app/about_us.html");
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());
    }
}
