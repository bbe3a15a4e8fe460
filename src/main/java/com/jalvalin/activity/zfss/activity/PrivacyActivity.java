/*
 * Shows a fixed web page in an X5WebView under a title bar, and the back button closes the screen.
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
public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.detail_web_view)
    X5WebView mDetailWebView;

    @Override
    protected void init() {
        mTitle.setText("隐私条款");

        // Switches the web view to no separate rendering layer before the page loads.
        mDetailWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        mDetailWebView
                .loadUrl("http://web.example/app/privacy.html");
    }

    @Override
    protected void setListener() {
        // Back only finishes this activity; the web view keeps no history navigation here.
        mBack.setOnClickListener(view -> finish());
    }

    @Override
    protected int getContentView() {
        // This layout is shared with the other web screens and must provide the ids back, title
        // and detail_web_view.
        return R.layout.activity_web_view;
    }
}
