/*
 * Shows one article in the app's web view, loading a page URL built from the id passed in the
 * intent extra "key". The back button finishes the screen.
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
 * 功能：文章详情
 */
@EnableDragToClose
public class ArticleDetailActivity extends BaseActivity {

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
        mTitle.setText("文章详情");
        // 不使用额外的绘制图层
        mDetailWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        // The extra is concatenated into the query. If it is absent, getStringExtra returns null
        // and the URL ends in the text "null".
        mDetailWebView.loadUrl("http://news.example/app/article_detail.html?id=" +  getIntent().getStringExtra("key"));
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());
    }

}
