/*
 * Shows a web page in an X5WebView under a title bar. The page's id parameter comes from the
 * string extra "key", and back closes the screen.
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
public class RankingActivity extends BaseActivity {

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.detail_web_view)
    X5WebView mDetailWebView;

    @Override
    protected void init() {
        mTitle.setText("排行榜");

        // Uses no separate rendering layer for the web view before loading.
        mDetailWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        // The "key" extra is appended as it is.
        mDetailWebView
                .loadUrl("http://web.example/app/ranking.html?id=" + this.getIntent().getStringExtra("key"));
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_web_view;
    }
}
