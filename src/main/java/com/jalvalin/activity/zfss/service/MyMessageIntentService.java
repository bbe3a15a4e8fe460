/*
 * Turns Aliyun push callbacks into Android notifications and in-app broadcasts. onNotification
 * builds a standard notification on the "OrderingMealsTable" channel. It adds sound, vibration and
 * high importance only while the saved "0476ActivityMessageState" preference reads "true", and
 * posts under an id that mixes the clock with the messageNumber counter. onMessage hands custom
 * messages to buildNotification, which fills a RemoteViews layout and attaches click and delete
 * PendingIntents keyed by the message's hashCode. onNotificationOpened, and onNotification when
 * isAppAlive reports the app in front, send an "OPEN_PAGE" broadcast; the other callbacks only
 * log.
 */
package com.jalvalin.activity.zfss.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.activity.MainActivity;
import com.jalvalin.activity.zfss.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyMessageIntentService extends AliyunMessageIntentService {

    private static final String TAG = "MyMessageIntentService";

    /**
     * Counts the notifications posted by onNotification on this service instance; it is added to
     * the clock-based id so two messages handled in the same millisecond still get different ids.
     */
    private int messageNumber = 0;

    @Override
    protected void onNotification(Context context, String title, String content, Map<String, String> map) {

        Log.i("阿里推送", "收到一条推送消息 ： " + title + ", content:" + content);

        // Everything below relies on Android 8.0 notification channels, so on older versions this
        // callback only logs and shows nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android 8.0 以上处理通知

            NotificationManager manager;

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            //设置 ICON
            builder.setSmallIcon(R.mipmap.ic_launcher);

            //推送内容、标题和推送图标
            builder.setContentTitle(title)
                    //设置推送内容
                    .setContentText(content)
                    //设置内容提示
                    .setTicker(content)
                    //点击后自动删除通知
                    .setAutoCancel(true)
                    //大图标
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

            // The preference defaults to "true" when unset, so sound and vibration stay on until
            // another value is stored; both branches set the same channel id and differ only in
            // the extras.
            if ("true".equals(SharedPreferencesUtil.getData(getApplicationContext(), "0476ActivityMessageState", "true"))) {
                builder.setChannelId("OrderingMealsTable");

                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                builder.setSound(uri);

                // The pattern alternates off and on times in milliseconds: wait 300, vibrate 100,
                // wait 300, vibrate 100.
                builder.setVibrate(new long[]{300, 100, 300, 100});
            } else {
                builder.setChannelId("OrderingMealsTable");
            }

            //应用程序在前台
            if (MyMessageIntentService.isAppAlive(context, getPackageName()) == 1) {

                Intent i = new Intent();

                i.setAction("com.jalvalin.activity.zfss.OPEN_PAGE");

                //发送打开页面的广播
                context.sendBroadcast(i);

                Intent activityIntent = new Intent(MyMessageIntentService.this, MainActivity.class);

                // The request code is the clock modulo 100, so it lies between 0 and 99, e.g. a
                // time ending in 1234 gives 34; with FLAG_UPDATE_CURRENT, a later notification
                // that lands on the same code updates that PendingIntent instead of adding a new
                // one.
                PendingIntent pendingIntent = PendingIntent.getActivity(MyMessageIntentService.this, (int) (System.currentTimeMillis() % 100), activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                //点击通知后打开主页面
                builder.setContentIntent(pendingIntent);
                manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

                NotificationChannel notificationChannel;

                // The preference is read again here and decides the channel importance:
                // IMPORTANCE_HIGH when "true", otherwise IMPORTANCE_MIN with the channel sound
                // cleared.
                if ("true".equals(SharedPreferencesUtil.getData(getApplicationContext(), "0476ActivityMessageState", "true"))) {
                    notificationChannel = new NotificationChannel("OrderingMealsTable", "订餐表", NotificationManager.IMPORTANCE_HIGH);
                } else {
                    notificationChannel = new NotificationChannel("OrderingMealsTable", "订餐表", NotificationManager.IMPORTANCE_MIN);
                    notificationChannel.setSound(null, null);
                }

                // The channel is registered right before notify so that the "OrderingMealsTable"
                // id set on the builder exists when the notification is posted.
                manager.createNotificationChannel(notificationChannel);

                messageNumber = messageNumber + 1;

                // The id is the current time in milliseconds, cut to an int, plus the count.
                manager.notify((int) System.currentTimeMillis() + messageNumber, builder.build());
            } else {

                // Same steps as the foreground branch, without the OPEN_PAGE broadcast.
                Intent activityIntent = new Intent(MyMessageIntentService.this, MainActivity.class);

                PendingIntent pendingIntent = PendingIntent.getActivity(MyMessageIntentService.this, (int) (System.currentTimeMillis() % 100), activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                //点击通知后打开主页面
                builder.setContentIntent(pendingIntent);

                manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

                NotificationChannel notificationChannel;

                if ("true".equals(SharedPreferencesUtil.getData(getApplicationContext(), "0476ActivityMessageState", "true"))) {
                    notificationChannel = new NotificationChannel("OrderingMealsTable", "订餐表", NotificationManager.IMPORTANCE_HIGH);
                } else {
                    notificationChannel = new NotificationChannel("OrderingMealsTable", "订餐表", NotificationManager.IMPORTANCE_MIN);
                    notificationChannel.setSound(null, null);
                }

                manager.createNotificationChannel(notificationChannel);

                messageNumber = messageNumber + 1;

                manager.notify((int) System.currentTimeMillis() + messageNumber, builder.build());

            }
        }
    }

    /**
     * 收到推送消息时构建自定义通知
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {

        Log.i("阿里推送", "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());

        // The payload is not checked here; its title and content go straight into the custom
        // layout.
        buildNotification(context, cPushMessage);
    }

    /**
     * 处理通知打开事件
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary,
                                        String extraMap) {
        Log.i("阿里推送", "onNotificationOpened ：  : " + title + " : "
                + summary + " : " + extraMap);

        //发送一个带参数的广播
        Intent i = new Intent();

        // Only title and summary travel with the broadcast; extraMap is logged but not forwarded.
        i.putExtra("title", title);

        i.putExtra("summary", summary);

        // This is the same action the foreground branch of onNotification sends, so receivers of
        // it see it both with these extras and without any.
        i.setAction("com.jalvalin.activity.zfss.OPEN_PAGE");

        context.sendBroadcast(i);
    }

    /**
     * 处理无动作的通知点击事件
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary,
                                                     String extraMap) {
        Log.i("阿里推送", "onNotificationClickedWithNoAction ：  : "
                + title + " : " + summary + " : " + extraMap);
    }

    /**
     * 处理通知删除事件
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.i("阿里推送", "onNotificationRemoved ： " + messageId);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                               Map<String, String> extraMap, int openType, String openActivity,
                                               String openUrl) {
        Log.i("阿里推送", "onNotificationReceivedInApp ：  : "
                + title + " : " + summary + "  " + extraMap + " : "
                + openType + " : " + openActivity + " : " + openUrl);
    }

    /**
     * 自定义设置通知布局和样式
     */
    public void buildNotification(Context context, CPushMessage cPushMessage) {

        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        //装载自定义布局
        RemoteViews customView = new RemoteViews(getPackageName(), R.layout.view_custom_notification);

        //可直接获取控件设置属性
        customView.setImageViewResource(R.id.custom_icon, R.mipmap.ic_launcher);
        customView.setTextViewText(R.id.tv_custom_title, cPushMessage.getTitle());
        customView.setTextViewText(R.id.tv_custom_content, cPushMessage.getContent());
        // Shows the time this notification is built, in 24-hour form such as 14:05, not the time
        // the message was sent.
        customView.setTextViewText(R.id.tv_custom_time, new SimpleDateFormat("HH:mm").format(new Date()));

        //调用 NotificationCompat.Builder 构造通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Unlike onNotification, this always registers the channel with IMPORTANCE_HIGH and
            // ignores the sound preference.
            manager.createNotificationChannel(new NotificationChannel("OrderingMealsTable", "订餐表", NotificationManager.IMPORTANCE_HIGH));
        }
        // setDefaults asks only for the default vibration, and the priority stays at the default
        // level.
        Notification notification = new NotificationCompat.Builder(context, "OrderingMealsTable")
                .setContent(customView)
                .setContentTitle(cPushMessage.getTitle())
                .setContentText(cPushMessage.getContent())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build();

        //设置点击意图及删除意图
        notification.contentIntent = buildClickContent(context, cPushMessage);
        // The notification id below is the same hashCode used as the click request code, so a
        // later message with an equal hashCode replaces the earlier notification.
        notification.deleteIntent = buildDeleteContent(context, cPushMessage);

        //通知管理器发送唯一通知
        manager.notify(cPushMessage.hashCode(), notification);

    }

    /**
     * 点击事件处理
     */
    public PendingIntent buildClickContent(Context context, CPushMessage cPushMessage) {

        Intent intent = new Intent();
        intent.setAction("your notification click action");
        // The whole message travels under "message key" so the click or delete handler can read it
        // back; putExtra accepts it only because CPushMessage is Parcelable or Serializable.
        intent.putExtra("message key", cPushMessage);

        // Each message has its own codes, its hashCode here and one more for the delete, so a new
        // message does not replace the extras of an earlier one; they also keep the click and
        // delete PendingIntents apart, because both intents carry the same action.
        return PendingIntent.getService(context,
                cPushMessage.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 删除事件处理
     */
    public PendingIntent buildDeleteContent(Context context, CPushMessage cPushMessage) {

        Intent intent = new Intent();
        intent.setAction("your notification click action");
        intent.putExtra("message key", cPushMessage);

        return PendingIntent.getService(context,
                cPushMessage.hashCode() + 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Reports where this app stands among the running tasks: 1 when its task is on top, 2 when it
     * is in another listed task, and 0 when it is absent or the list is empty.
     */
    public static int isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the 20 most recent tasks are checked, so an app further down the list counts as not
        // running.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(20);

        /*
             前台运行
             */
        if (!runningTaskInfos.isEmpty() && runningTaskInfos.get(0).topActivity.getPackageName().equals(packageName)) {
            return 1;
        }

        /*
         后台运行
         */
        for (ActivityManager.RunningTaskInfo appProcess : runningTaskInfos) {
            // The top task was already ruled out above, so a match here means the app sits in a
            // background task.
            if (appProcess.topActivity.getPackageName().equals(packageName)) {
                return 2;
            }
        }

        /*
         未运行
         */
        return 0;
    }

}
