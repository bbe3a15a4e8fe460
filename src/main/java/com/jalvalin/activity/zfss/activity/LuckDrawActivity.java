/*
 * Shows a lottery page in a web view, plus an action in the title bar whose result depends on
 * login state. init sets the title and action text and loads a fixed page URL with the app's token
 * appended as a query parameter. setListener wires back and the action. A logged-in user goes to
 * PrizeRecordActivity; otherwise a dialog offers to open WeChatLoginActivity, and its negative
 * button opens nothing.
 */
package com.jalvalin.activity.zfss.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalvalin.activity.zfss.App;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.view.X5WebView;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose()
public class LuckDrawActivity extends BaseActivity {

    @BindView(R.id.operation)
    AppCompatTextView mOperation;
    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.detail_web_view)
    X5WebView mDetailWebView;

    @Override
    protected int getContentView() {
        return R.layout.activity_luck_draw;
    }

    @Override
    protected void init() {
        mTitle.setText("抽奖");
        mOperation.setText("我的奖品");
        mDetailWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        // The token is concatenated after ?token= once, when init runs; a later change of token is
        // not in the loaded URL.
        mDetailWebView.loadUrl("https://lottery.example/app/alading/index.html" + "?token=" + App.getInstance().getToken());
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());
        mOperation.setOnClickListener(view -> {
            // Login state is checked on each tap, not once at init.
            if (App.getInstance().isLogin()) {
                startActivity(new Intent(getApplicationContext(), PrizeRecordActivity.class));
            } else {
                new MaterialDialog.Builder(this)
                        .title(R.string.prompt)
                        .content(R.string.no_login_prompt)
                        .positiveText(R.string.goto_login)
                        .negativeText(R.string.cancel)
                        .positiveColor(getResources().getColor(R.color.red_6666))
                        .onPositive((dialog, which) -> startActivity(new Intent(getApplicationContext() , WeChatLoginActivity.class)))
                        .show();
            }
        });
    }
}
