/*
 * Drives the app's push handling, permission requests and drag-to-close gesture through
 * Robolectric, using the server and helpers from ServerTest. Push checks feed intents straight
 * into MyMessageIntentService with push(). They then read either the shadow NotificationManager,
 * where shown() requires exactly one notification and cancels it so the next check starts empty,
 * or the shadow application's broadcast list. The permission test answers the platform request
 * dialog with answer(), which reports whether the app then opened its own details settings page.
 * drag() sends a down, move and up sequence to an activity's decor view.
 */
package com.jalvalin.activity.zfss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.jalvalin.activity.zfss.activity.LoginActivity;
import com.jalvalin.activity.zfss.activity.MainActivity;
import com.jalvalin.activity.zfss.activity.PrivacyActivity;
import com.jalvalin.activity.zfss.service.MyMessageIntentService;
import com.jalvalin.activity.zfss.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

public class PushPermissionTest extends ServerTest {

    /**
     * The action the message service broadcasts when a notification is opened, and also when a
     * notification arrives while the app is in front; the tests compare it literally.
     */
    private static final String OPEN_PAGE = "com.jalvalin.activity.zfss.OPEN_PAGE";
    /**
     * Same values as PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, placed one per
     * permission in the dialog's results extra.
     */
    private static final int GRANTED = 0;
    private static final int DENIED = -1;
    /**
     * Extra under which the platform permission request intent carries the requested names;
     * answer() reads it from the dialog and sends it back with the result.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /** The push channel hands an intent to the app's message service. */
    private static void push(Intent intent) {
        // Creates the service and runs handleIntent on the test thread, so any notification or
        // broadcast is already in the shadows when push returns.
        Robolectric.buildIntentService(MyMessageIntentService.class, intent).create().handleIntent();
    }

    private static Intent receive(String type, String title, String text) {
        // A null type is handled as a plain notification and "message" as a message, per the tests
        // below; summary and content both carry the same text.
        return new Intent(AliyunMessageIntentService.ACTION_RECEIVE).putExtra(AliyunMessageIntentService.EXTRA_TYPE, type)
                .putExtra(AliyunMessageIntentService.EXTRA_TITLE, title)
                .putExtra(AliyunMessageIntentService.EXTRA_SUMMARY, text).putExtra(AliyunMessageIntentService.EXTRA_CONTENT, text);
    }

    private static NotificationManager nm() {
        return app().getSystemService(NotificationManager.class);
    }

    /** The one notification showing; clears it for the next. */
    private static Notification shown() {
        List<Notification> all = shadowOf(nm()).getAllNotifications();
        // More or fewer than one notification since the last call fails the test; cancelAll after
        // reading means the next call sees only the next push.
        assertEquals(1, all.size());
        nm().cancelAll();
        return all.get(0);
    }

    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // Null when nothing was broadcast; otherwise the newest one, because the shadow keeps
        // broadcasts in send order.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void pushShowsNotificationsAndMessagesOpenedTellsTheAppAndLoginSendsTheDeviceId() {
        // login (phone + SMS code) sends the device id that App's push registration gave
        Activity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.account)).setText("13900000009");
        // The login screen asks the server to record an SMS code for the phone; finishing means it
        // has moved on to the code screen.
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        Activity code = follow(login);
        ((EditText) ((ViewGroup) code.findViewById(R.id.verification_code)).getChildAt(0)).setText(server.lastCode("13900000009"));
        // The code was typed into the first child of the code view, using server.lastCode in place
        // of the SMS.
        code.findViewById(R.id.sure).performClick();
        waitFor(code::isFinishing);
        // The server's request threads also change this state, so it is read under the state's own
        // lock.
        synchronized (server.state()) {
            String sent = server.state().users.stream().filter(u -> u.phone.equals("13900000009")).findFirst().get().pushCode;
            assertTrue(sent.length() > 0);
            // The stored pushCode must be non-empty and equal to the device id that App got from
            // push registration.
            assertEquals(app().getPushDeviceId(), sent);
        }

        // a notification while the app isn't running: title and text on a loud channel with sound; a tap opens Main
        push(receive(null, "投票开始", "快来为作品投票"));
        Notification n = shown();
        assertEquals("投票开始", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("快来为作品投票", n.extras.getString(Notification.EXTRA_TEXT));
        // The channel is looked up by the notification's channel id; it must have high importance
        // and a sound set.
        NotificationChannel channel = nm().getNotificationChannel(n.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertNotNull(channel.getSound());
        // contentIntent is a PendingIntent; the shadow's saved intent must name MainActivity as
        // its component.
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // a message: the custom layout with title, content and time
        push(receive("message", "新消息", "报名已通过"));
        Notification m = shown();
        assertEquals(R.layout.view_custom_notification, m.contentView.getLayoutId());
        // The RemoteViews are inflated into a throwaway FrameLayout, and the visible non-empty
        // texts are taken in tree order: title, content, then the time as HH:mm.
        List<String> texts = texts(m.contentView.apply(app(), new FrameLayout(app())));
        assertEquals("新消息", texts.get(0));
        assertEquals("报名已通过", texts.get(1));
        // The time text is passed as the failure message, so a mismatch shows what was rendered.
        assertTrue(texts.get(2), texts.get(2).matches("\\d\\d:\\d\\d"));

        // opened: OPEN_PAGE with title and summary
        push(new Intent(AliyunMessageIntentService.ACTION_NOTIFICATION_OPENED)
                .putExtra(AliyunMessageIntentService.EXTRA_TITLE, "投票开始").putExtra(AliyunMessageIntentService.EXTRA_SUMMARY, "快来为作品投票"));
        Intent open = lastBroadcast();
        assertEquals(OPEN_PAGE, open.getAction());
        assertEquals("投票开始", open.getStringExtra("title"));
        assertEquals("快来为作品投票", open.getStringExtra("summary"));
    }

    @Test
    public void aMessageFirstHasAChannelSwitchedOffIsQuietAndTheAppInFrontIsTold() {
        // the app in front: the system lists its task first
        Activity main = launch(MainActivity.class);
        // A task list whose top activity is Main is what the service sees when it checks whether
        // the app is in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        shadowOf(app().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        // The value is stored synchronously through the app's own helper, so the service reads it
        // when it handles the next intent.
        SharedPreferencesUtil.saveDataSync(app(), "0476ActivityMessageState", "false");

        // a message before any notification is still posted on a channel that exists
        push(receive("message", "新消息", "报名已通过"));
        // No notification has been posted in this test yet, so this shows that the message path
        // creates its own channel.
        assertNotNull(nm().getNotificationChannel(shown().getChannelId()));

        // Counting before the push isolates the single broadcast that the in-front notification
        // adds.
        int broadcasts = shadowOf(app()).getBroadcastIntents().size();
        push(receive(null, "投票开始", "快来为作品投票"));
        // While in front the notification is still posted, but on a channel with IMPORTANCE_MIN.
        assertEquals(NotificationManager.IMPORTANCE_MIN, nm().getNotificationChannel(shown().getChannelId()).getImportance());
        assertEquals(broadcasts + 1, shadowOf(app()).getBroadcastIntents().size());
        assertEquals(OPEN_PAGE, lastBroadcast().getAction());
    }

    /** Answers the system's permission dialog as the user would; tells whether the app then opened its settings page. */
    private static boolean answer(Activity activity, int... results) {
        // Robolectric records the platform permission request as a started activity; it must ask
        // for exactly Constants.PERMISSIONS, in that order.
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", dialog.getAction());
        assertArrayEquals(Constants.PERMISSIONS, dialog.getStringArrayExtra(NAMES));
        // results[i] pairs with Constants.PERMISSIONS[i], and only the granted ones are granted in
        // the shadow app, so permission checks agree with the answer; for example, GRANTED,
        // GRANTED, DENIED, DENIED grants only the first two.
        for (int i = 0; i < results.length; i++) {
            if (results[i] == GRANTED) {
                shadowOf(app()).grantPermissions(Constants.PERMISSIONS[i]);
            }
        }
        // Delivers the result to the activity the way the platform dialog would, with the names
        // and the per-permission results.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, Constants.PERMISSIONS).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // True only for the details-settings action with a package: URI of this app; no next
        // activity, or any other one, gives false.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction())
                && ("package:" + app().getPackageName()).equals(next.getDataString());
    }

    @Test
    public void permissionsAreAskedOnEveryResumeWhileMissingAndEachAnswerIsTold() {
        // setup runs create, start and resume, and the resume already finds permissions missing
        // and shows this toast.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("还没有获取到权限或者部分权限未授予", ShadowToast.getTextOfLatestToast());

        // location allowed, storage denied for now
        for (String p : Constants.PERMISSIONS) {
            // With rationale true for every permission, a denial reads as one that may be asked
            // again, so the app answers with toasts rather than the settings page.
            shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        // Reset so the toast checks below see only what this answer causes.
        ShadowToast.reset();
        // Two toasts follow a partial denial: showedToast finds the first, and the latest is the
        // second.
        assertFalse(answer(main, GRANTED, GRANTED, DENIED, DENIED));
        assertTrue(ShadowToast.showedToast("未获得全部权限"));
        assertEquals("建议您授予全部申请权限", ShadowToast.getTextOfLatestToast());

        // back again: asked again; denied for good → the app's settings page
        controller.pause().resume();
        // Rationale false for the fourth permission while it stays denied reads as denied for
        // good, which sends the user to the settings page.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Constants.PERMISSIONS[3], false);
        assertTrue(answer(main, GRANTED, GRANTED, DENIED, DENIED));

        // back from there and all allowed: nothing more said, and no more asking
        controller.pause().resume();
        ShadowToast.reset();
        // With everything granted, answer() sees no settings page, and the reset just before lets
        // the count below prove that no toast was shown.
        assertFalse(answer(main, GRANTED, GRANTED, GRANTED, GRANTED));
        controller.pause().resume();
        // Another resume with every permission held starts nothing at all.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private static void drag(Activity activity, float fromX, float toX) {
        View decor = activity.getWindow().getDecorView();
        // All three events share the same down time, with event times 50 ms apart; y is half the
        // decor height, so the gesture runs horizontally across the middle.
        long t = SystemClock.uptimeMillis();
        float y = decor.getHeight() / 2f;
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // A single midpoint move; for example, a drag from 10 to 640 passes through 325.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void aDragRightClosesAMarkedScreenButNotAnUnmarkedOne() {
        Activity privacy = launch(PrivacyActivity.class);
        // The width is non-zero only because setup laid the window out; the drag ends at 80% of
        // it.
        int width = privacy.getWindow().getDecorView().getWidth();
        assertTrue(width > 0);
        drag(privacy, 10, width * 0.8f);
        assertTrue(privacy.isFinishing());

        Activity main = launch(MainActivity.class);
        // The same drag as on the privacy screen leaves Main open.
        drag(main, 10, width * 0.8f);
        assertFalse(main.isFinishing());
    }
}
