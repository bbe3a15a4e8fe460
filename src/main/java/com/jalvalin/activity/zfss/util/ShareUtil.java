/*
 * Shares a web link to WeChat. shareWebPage checks that WeChat is installed and shows a dialog
 * with two choices; each choice calls send with its scene and then closes the dialog.
 */
package com.jalvalin.activity.zfss.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalvalin.activity.zfss.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享网页到微信（好友 / 朋友圈），详情页面共用
 */
public class ShareUtil {

    /** Offers the chat or the timeline; without WeChat installed it says so. */
    public static void shareWebPage(Activity activity, String url, String title) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        // Without WeChat there is nothing to share to, so only a toast is shown and no dialog
        // opens.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShort(activity.getApplicationContext(), "您还没有安装微信");
            return;
        }
        View shareView = View.inflate(activity, R.layout.layout_share, null);
        // The dialog is created before the listeners are set, so both listeners can dismiss it
        // after sending.
        MaterialDialog dialog = new MaterialDialog.Builder(activity).title("您要分享到").customView(shareView, false).show();
        shareView.findViewById(R.id.friend_layout).setOnClickListener(v -> {
            send(activity, api, url, title, SendMessageToWX.Req.WXSceneSession);
            dialog.dismiss();
        });
        shareView.findViewById(R.id.friend_circle_layout).setOnClickListener(v -> {
            send(activity, api, url, title, SendMessageToWX.Req.WXSceneTimeline);
            dialog.dismiss();
        });
    }

    private static void send(Activity activity, IWXAPI api, String url, String title, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        // The launcher icon is the thumbnail for every share.
        msg.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as this request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends to a chat, and WXSceneTimeline posts to the timeline.
        req.scene = scene;
        api.sendReq(req);
    }
}
