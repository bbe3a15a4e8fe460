/*
 * Robolectric tests that drive the login flows end to end against the test server from ServerTest:
 * phone-and-code login, a WeChat authorisation whose reply the test builds itself, a stored token
 * the server no longer knows, refused input, the resend countdown, and logout. Each test clicks
 * real views, takes the screen a click opened with follow, and polls with waitFor because server
 * replies come back asynchronously. In this class, server.state() is only read or changed inside
 * blocks synchronized on it.
 */
package com.jalvalin.activity.zfss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalvalin.activity.zfss.activity.BindWeChatPhoneActivity;
import com.jalvalin.activity.zfss.activity.InputVerificationCodeActivity;
import com.jalvalin.activity.zfss.activity.LoginActivity;
import com.jalvalin.activity.zfss.activity.MainActivity;
import com.jalvalin.activity.zfss.activity.WeChatLoginActivity;
import com.jalvalin.activity.zfss.wxapi.WXEntryActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimerTask;

public class LoginTest extends ServerTest {

    /**
     * Looks the TextView up under the given root, so it works for the mine tab's view as well as a
     * whole screen, and returns its current text as a String.
     */
    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /** Types into the verification view's hidden number field, as the keyboard would. */
    private static void enterCode(Activity screen, String code) {
        ((EditText) ((ViewGroup) screen.findViewById(R.id.verification_code)).getChildAt(0)).setText(code);
        // The text must be set before this click, because the click on sure submits whatever the
        // field holds at that moment.
        screen.findViewById(R.id.sure).performClick();
    }

    /** Types the phone on the login screen and goes on to the code screen. */
    private static Activity submitPhone(Activity login, String phone) {
        ((EditText) login.findViewById(R.id.account)).setText(phone);
        login.findViewById(R.id.login).performClick();
        // The login screen finishes only after the code request is answered, so the screen it
        // started is taken only after that.
        waitFor(login::isFinishing);
        return follow(login);
    }

    @Test
    public void phoneLoginFromTheMineTabRedrawsItWithTheUser() {
        MainActivity main = launch(MainActivity.class);
        View tab = mineTab(main);
        // Before any login, the name line holds the log-in prompt, and clicking it leads to the
        // WeChat login screen.
        assertEquals("请登录", text(tab, R.id.name));
        tab.findViewById(R.id.name).performClick();
        Activity weChat = follow(main);
        weChat.findViewById(R.id.phone_login).performClick();
        Activity login = follow(weChat);
        assertTrue(login instanceof LoginActivity);

        Activity code = submitPhone(login, "13900000001");
        assertTrue(code instanceof InputVerificationCodeActivity);
        // server.lastCode returns the code the server issued for this number, so the test enters
        // the right code without any message being read.
        enterCode(code, server.lastCode("13900000001"));
        waitFor(code::isFinishing);

        // The tab redraws asynchronously after login, so the test polls for the new name before it
        // checks the team count and the requests line.
        waitFor(() -> text(tab, R.id.name).equals("张丽"));
        assertEquals("2", text(tab, R.id.my_team_number));
        assertEquals("有1个加入团队的申请", text(tab, R.id.message));
        assertEquals("13900000001", app().getLoginUser().getPhone());
        // The token the app stored must map, on the server, to the same phone, which shows that
        // the app and the server hold the same session.
        synchronized (server.state()) {
            assertEquals("13900000001", server.state().tokens.get(app().getToken()));
        }
    }

    @Test
    public void weChatLoginWithTheTestActingAsWeChat() {
        MainActivity main = launch(MainActivity.class);
        View tab = mineTab(main);
        tab.findViewById(R.id.name).performClick();
        Activity weChat = follow(main);
        assertTrue(weChat instanceof WeChatLoginActivity);
        // No WeChat app is installed under Robolectric, so the button only shows a toast; the test
        // then plays WeChat's part itself.
        weChat.findViewById(R.id.wechat_login).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        // WeChat's answer to the authorisation request, sent as the SDK's channel sends it
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 marks success; the later checks expect a nickname ending in 5678 and the
        // openid o_AUTH5678, both following from this code.
        resp.errCode = 0;
        resp.code = "AUTH5678";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        String pkg = app().getPackageName();
        // The answer is addressed by class name to the app's wxapi.WXEntryActivity and carries the
        // extras that the SDK's channel reads.
        Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity").putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, "com.tencent.mm"));
        // The entry screen must be exported, or an intent sent from another app could not reach
        // it.
        assertTrue(app().getPackageManager().resolveActivity(answer, 0).activityInfo.exported);
        Activity entry = launch(WXEntryActivity.class, answer);
        waitFor(entry::isFinishing);
        Activity bind = follow(entry);
        assertTrue(bind instanceof BindWeChatPhoneActivity);
        assertTrue(texts(bind.getWindow().getDecorView()).contains("微信用户5678"));

        ((EditText) bind.findViewById(R.id.account)).setText("13900000009");
        bind.findViewById(R.id.bind).performClick();
        waitFor(bind::isFinishing);
        Activity verify = follow(bind);
        // Running the clock 60 seconds lets the countdown end so that time_prompt can be clicked;
        // the click asks the server for a code, which the toast confirms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        verify.findViewById(R.id.time_prompt).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        enterCode(verify, server.lastCode("13900000009"));
        waitFor(verify::isFinishing);

        // The WeChat login screen is finished as well, so the whole chain of login screens closes
        // once the phone is bound.
        assertTrue(weChat.isFinishing());
        waitFor(() -> text(tab, R.id.name).equals("微信用户5678"));
        synchronized (server.state()) {
            // The user with the bound phone now carries the openid that came from the
            // authorisation code.
            assertEquals("o_AUTH5678", server.state().users.stream()
                    .filter(u -> u.phone.equals("13900000009")).findFirst().get().openid);
        }
    }

    @Test
    public void a401ClearsTheStoredUserAndSigningUpWithItOpensLogin() {
        login("13900000001");
        synchronized (server.state()) {
            // With the token map empty, the stored user's next request is rejected.
            server.state().tokens.clear(); // the server no longer knows the stored token
        }
        MainActivity main = launch(MainActivity.class);
        View tab = mineTab(main);
        assertEquals("张丽", text(tab, R.id.name));
        // Opening the team screen sends a request with the dead token; the failure shows a toast
        // and the app drops its stored login.
        tab.findViewById(R.id.my_team_layout).performClick();
        follow(main);
        waitFor(() -> "未登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(app().isLogin());

        // Now logged out, the same entry opens the log-in dialog instead of a screen.
        tab.findViewById(R.id.my_team_layout).performClick();
        assertTrue(texts(((MaterialDialog) ShadowDialog.getLatestDialog()).getView()).contains("您还没有登录，请先登录"));

        // Signing up with a login the server no longer knows goes back to the login screen.
        login("13900000001");
        synchronized (server.state()) {
            server.state().tokens.clear();
        }
        Activity detail = ActivitiesTest.detail("1", "广场舞大赛");
        detail.findViewById(R.id.i_want_sign_up).performClick();
        waitFor(detail::isFinishing);
        assertFalse(app().isLogin());
        // After the refused sign-up, the detail screen finishes and its last started screen is
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyNumberShortCodeAndWrongCodeAreRefused() {
        Activity login = launch(LoginActivity.class);
        // An empty account is refused locally, so the screen stays open and no code is requested.
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        Activity code = submitPhone(login, "13900000002");
        // Five digits are refused at once, with no request, so the toast can be checked without
        // waiting.
        enterCode(code, "12345");
        assertEquals("请输入正确验证码", ShadowToast.getTextOfLatestToast());
        String right = server.lastCode("13900000002");
        // Picks a six-digit code that always differs from the issued one: if the issued code is
        // 000000, 111111 is sent, and otherwise 000000.
        enterCode(code, right.equals("000000") ? "111111" : "000000");
        // This code does go to the server, so the refusal toast is polled for.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());
        assertFalse(app().isLogin());
    }

    @Test
    public void theCountdownsEndOffersAResendThatAsksForANewCode() throws Exception {
        Activity code = submitPhone(launch(LoginActivity.class), "13900000002");
        TextView prompt = code.findViewById(R.id.time_prompt);
        // The resend prompt stays disabled while the countdown runs.
        assertFalse(prompt.isEnabled());
        // The test is the clock: it runs the countdown's timer task, once a second's tick each
        Field task = InputVerificationCodeActivity.class.getDeclaredField("task");
        task.setAccessible(true);
        // The 70-pass limit makes a countdown that never ends fail at the next assert instead of
        // looping forever.
        for (int i = 0; i < 70 && !prompt.getText().toString().equals("点击重新获取验证码"); i++) {
            ((TimerTask) task.get(code)).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(prompt.isEnabled());

        prompt.performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The new code must not be shown to the user as a toast.
        assertFalse(ShadowToast.showedToast(server.lastCode("13900000002")));
        // A resend restarts the countdown: the prompt shows seconds again and is disabled.
        assertTrue(prompt.getText().toString().endsWith("秒后可重新获取验证码"));
        assertFalse(prompt.isEnabled());
    }

    @Test
    public void logoutAfterConfirmLeavesTheMineTabLoggedOut() {
        MainActivity main = launch(MainActivity.class);
        View tab = mineTab(main);
        // Login goes through a separately launched LoginActivity while main stays open, and the
        // tab still picks up the new user.
        Activity code = submitPhone(launch(LoginActivity.class), "13900000001");
        enterCode(code, server.lastCode("13900000001"));
        waitFor(() -> text(tab, R.id.name).equals("张丽"));

        tab.findViewById(R.id.setting).performClick();
        Activity setting = follow(main);
        setting.findViewById(R.id.logout).performClick();
        confirm();
        waitFor(() -> setting.isFinishing() && text(tab, R.id.name).equals("请登录"));

        // a pull to refresh afterwards must not bring the old session back
        ((SmartRefreshLayout) tab.findViewById(R.id.refresh)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> "未登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请登录", text(tab, R.id.name));
        assertFalse(app().isLogin());
    }
}
