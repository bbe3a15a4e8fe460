/*
 * Shows the detail page of the work whose number arrives in the "key" extra and shares that same
 * page with text asking people to vote for that number. The back button finishes the screen.
 */
package com.jalvalin.activity.zfss.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.util.ShareUtil;
import com.jalvalin.activity.zfss.view.X5WebView;
import com.youngfeng.snake.annotations.EnableDragToClose;

/**
 * 作品详情：作品编号（"key"）的页面，可分享到微信
 */
@EnableDragToClose()
public class WorksDetailActivity extends BaseActivity {

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.operation)
    AppCompatImageButton mShare;
    @BindView(R.id.detail_web_view)
    X5WebView mDetailWebView;

    private String mNumber;
    private String mUrl;

    @Override
    protected int getContentView() {
        return R.layout.activity_works_detail;
    }

    @Override
    protected void init() {
        mTitle.setText("作品详情");
        mNumber = getIntent().getStringExtra("key");
        // The number is taken from the extra as it stands and appended to the page address.
        mUrl = "http://web.example/app/works_detail.html?number=" + mNumber;
        mDetailWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        mDetailWebView.loadUrl(mUrl);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());
        // Shares mUrl, so the link is the page loaded in init. Example: number 12 gives the text
        // 快来为12号作品投票吧.
        mShare.setOnClickListener(view -> ShareUtil.shareWebPage(this, mUrl, "快来为" + mNumber + "号作品投票吧"));
    }
}
