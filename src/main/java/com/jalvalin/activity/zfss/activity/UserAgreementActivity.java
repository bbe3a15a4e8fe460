/*
 * Displays the user agreement in a web view loaded from a fixed URL in init. The only control is a
 * back button, which closes the screen.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.view.X5WebView;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose
public class UserAgreementActivity extends BaseActivity {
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
        mTitle.setText("用户协议");
        // LAYER_TYPE_NONE renders the web view without an off-screen buffer.
        mDetailWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        mDetailWebView.loadUrl("http://app.example/app/agreement.html");
    }

    @Override
    protected void setListener() {

        mBack.setOnClickListener(view -> finish());
    }

}
