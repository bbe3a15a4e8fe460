package com.jalvalin.activity.zfss.activity;

import android.graphics.BitmapFactory;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.jalvalin.activity.zfss.view.X5WebView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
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
    private IWXAPI api;
    private MaterialDialog mShareDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_works_detail;
    }

    @Override
    protected void init() {
        mTitle.setText("作品详情");
        mNumber = getIntent().getStringExtra("key");
        mUrl = "http://web.example/app/works_detail.html?number=" + mNumber;
        mDetailWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        mDetailWebView.loadUrl(mUrl);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        View shareView = View.inflate(this, R.layout.layout_share, null);
        shareView.findViewById(R.id.friend_layout).setOnClickListener(v -> {
            wxShare(SendMessageToWX.Req.WXSceneSession);
            mShareDialog.dismiss();
        });
        shareView.findViewById(R.id.friend_circle_layout).setOnClickListener(v -> {
            wxShare(SendMessageToWX.Req.WXSceneTimeline);
            mShareDialog.dismiss();
        });
        mShareDialog = new MaterialDialog.Builder(this).title("您要分享到").customView(shareView, false).build();
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(view -> finish());
        mShare.setOnClickListener(view -> {
            if (!api.isWXAppInstalled()) {
                ToastUtil.showShort(getApplicationContext(), "您还没有安装微信");
            } else {
                mShareDialog.show();
            }
        });
    }

    private void wxShare(int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(mUrl));
        msg.title = "快来为" + mNumber + "号作品投票吧";
        msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
