package com.jalvalin.activity.zfss;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.StubServer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jalvalin.activity.zfss.activity.MainActivity;
import com.jalvalin.activity.zfss.fragment.MineFragment;
import com.jalvalin.activity.zfss.util.SharedPreferencesUtil;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.common.FixedZone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import rxhttp.wrapper.param.RxHttp;

/**
 * Runs each test against a fresh stand-in server on a free loopback port, which the app's base-URL setting and the
 * Qiniu SDK's zone point at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("zfss.base_url", server.baseUrl());
        RxHttp.setBaseUrl(server.baseUrl());
        pointQiniuHere();
    }

    /** Qiniu's zone server can't be had: the SDK's zone of the server's bucket is this machine. */
    @SuppressWarnings("unchecked")
    private void pointQiniuHere() throws Exception {
        Constructor<?> index = Class.forName(AutoZone.class.getName() + "$ZoneIndex").getDeclaredConstructor(String.class, String.class);
        index.setAccessible(true);
        Field zones = AutoZone.class.getDeclaredField("zones");
        zones.setAccessible(true);
        ((Map<Object, Object>) zones.get(AutoZone.autoZone)).put(index.newInstance(StubServer.QINIU_ACCESS_KEY,
                StubServer.QINIU_BUCKET), FixedZone.createZoneInfo(new String[]{"127.0.0.1:" + server.port()}));
    }

    /** A 600x400 picture on the device, where the photo screens look for it (MediaStore). */
    protected static File devicePicture() throws IOException {
        Cursor saved = app().getContentResolver().query(app().getContentResolver().insert(MediaStore.Images.Media
                .EXTERNAL_CONTENT_URI, new ContentValues()), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        saved.moveToFirst();
        File file = new File(saved.getString(0));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds: the answers arrive from background threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** waitFor, letting time pass (animations, delayed posts) */
    protected static void settle(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Creates, starts and resumes the activity of the intent, as the system would. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app(), type));
    }

    /** Launches the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The mine tab of the main screen, chosen in the bottom navigation as a user does. */
    protected static View mineTab(Activity main) {
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(3).performClick();
        waitFor(() -> true);
        return ((MainActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().getView();
    }

    /** The user scrolls the list to its end after a moment: 50 ms after a page the adapter checks that it fills the screen. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Confirms the dialog on the screen. */
    protected static void confirm() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** The texts that the view tree shows, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Logs the phone in with the server's own code (the test acts as the SMS) and stores the user as the app does. */
    protected void login(String phone) {
        try {
            OkHttpClient client = new OkHttpClient();
            client.newCall(new Request.Builder().url(server.baseUrl() + "apps/validation_phone")
                    .post(new FormBody.Builder().add("phone", phone).build()).build()).execute().close();
            String body = client.newCall(new Request.Builder().url(server.baseUrl() + "apps/registerOrLogin")
                    .post(new FormBody.Builder().add("phone", phone).add("v_code", server.lastCode(phone)).build())
                    .build()).execute().body().string();
            String user = new com.google.gson.Gson().fromJson(body, com.jalvalin.activity.zfss.bean.HttpResult.class).getData();
            SharedPreferencesUtil.saveDataSync(app(), "0476ActivityUserInfo", user);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
