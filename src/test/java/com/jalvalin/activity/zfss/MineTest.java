/*
 * Robolectric tests of the mine tab and the screens it opens: the user summary and its refresh,
 * avatar and nickname changes, settings with cache clearing, the update download and the static
 * pages, and the logged-out prompts. Tests log in with ServerTest's login helper and read or edit
 * the test server's State directly, so that what the app shows can be compared with what the
 * server holds. Images are checked through the Glide request stored on the view.
 */
package com.jalvalin.activity.zfss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jalvalin.activity.zfss.activity.*;
import com.jalvalin.activity.zfss.view.X5WebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import backend.State;

public class MineTest extends ServerTest {

    /** What Glide was last asked to show in the view (its request names the model). */
    static String shows(View image) {
        // Glide keeps its request on the view under this tag; String.valueOf turns it into text,
        // or into "null" when no request was made, and tests look for "model=<url>," in it.
        return String.valueOf(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    /**
     * Returns the first server user with this phone; get throws NoSuchElementException when there
     * is none.
     */
    State.User user(String phone) {
        return server.state().users.stream().filter(u -> u.phone.equals(phone)).findFirst().get();
    }

    @Test
    public void mineTabShowsTheUserRefreshesFromTheServerAndOpensRequestsAndSettings() {
        login("13900000001");
        Activity main = launch(MainActivity.class);
        View tab = mineTab(main);
        // texts lists the tab's shown texts in order; "2" is the team count and "1" is the count
        // of joined activities.
        assertEquals(List.of("张丽", "有1个加入团队的申请", "我的巡游", "我的团队", "2", "我参与的活动", "1", "分享给好友"), texts(tab));
        // The avatar is loaded from the server's files path, so the model holds baseUrl plus
        // files/avatar.png.
        assertTrue(shows(tab.findViewById(R.id.head_sculpture)).contains("model=" + server.baseUrl() + "files/avatar.png,"));

        // No WeChat on this host: the tab says so and asks nothing of the server.
        tab.findViewById(R.id.share_layout).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        synchronized (server.state()) {
            // Renames the user and adds a pending request for team 2 on the server, so the refresh
            // must show the new name and a request count of 2.
            user("13900000001").name = "张丽华";
            State.Apply a = new State.Apply();
            a.id = "99"; a.teamId = "2"; a.phone = "13900000002"; a.name = "王芳"; a.createTime = "2026-06-02 10:00:00"; a.state = "1";
            server.state().applies.add(a);
        }
        ((SmartRefreshLayout) tab.findViewById(R.id.refresh)).autoRefresh();
        // Two seconds of clock let the refresh animation start its request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> texts(tab).containsAll(List.of("张丽华", "有2个加入团队的申请")));
        assertEquals("张丽华", app().getLoginUser().getName());
        assertNull(ShadowDialog.getLatestDialog()); // a share request sent first would have opened its dialog by now

        tab.findViewById(R.id.message).performClick();
        assertTrue(follow(main) instanceof ApplyListActivity);
        tab.findViewById(R.id.setting).performClick();
        assertTrue(follow(main) instanceof SettingActivity);
    }

    @Test
    public void myDataChangesTheAvatarThroughGalleryAndQiniuAndTheNickname() throws Exception {
        login("13900000001");
        File picture = devicePicture();
        Activity main = launch(MainActivity.class);
        View tab = mineTab(main);
        tab.findViewById(R.id.name).performClick();
        Activity data = follow(main);
        assertTrue(texts(data.getWindow().getDecorView()).containsAll(List.of("资料设置", "张丽", "13900000001")));

        data.findViewById(R.id.avatar_layout).performClick();
        Activity photos = follow(data);
        // The grid is the third child of the first view under the content root, so this lookup
        // depends on the picker's layout.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) photos.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        assertTrue(String.valueOf(grid.getChildAt(0).getTag(R.id.adapter_item_tag_key)).contains("file://" + picture.getPath()));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The upload is done once the stored avatar URL contains ChiFengActivityHead; the app, the
        // server user, the server file store and the tab image then all agree on it.
        waitFor(() -> app().getLoginUser().getAvatar().contains("ChiFengActivityHead"));
        String avatar = app().getLoginUser().getAvatar();
        assertEquals(avatar, user("13900000001").avatar);
        // The stored file's key is the last path segment of the URL.
        assertTrue(server.state().files.containsKey(avatar.substring(avatar.lastIndexOf('/') + 1)));
        assertTrue(shows(tab.findViewById(R.id.head_sculpture)).contains("model=" + avatar + ","));
        assertEquals("头像更新成功", ShadowToast.getTextOfLatestToast());

        data.findViewById(R.id.nickname_layout).performClick();
        // The nickname screen is launched by hand from the recorded intent, so its result is
        // handed back to data with receiveResult.
        Intent edit = shadowOf(data).getNextStartedActivity();
        Activity change = launch(ChangeNicknameActivity.class, edit);
        EditText input = change.findViewById(R.id.input_value);
        assertEquals("张丽", input.getText().toString());
        // The surrounding spaces are trimmed: the server stores the nickname without them.
        input.setText(" 丽丽姐 ");
        change.findViewById(R.id.save).performClick();
        waitFor(change::isFinishing);
        assertEquals("丽丽姐", user("13900000001").nickname);
        shadowOf(data).receiveResult(edit, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        waitFor(() -> true);
        assertTrue(texts(data.getWindow().getDecorView()).contains("丽丽姐"));
        assertTrue(texts(tab).contains("丽丽姐"));
    }

    @Test
    public void settingsShowVersionClearCacheDownloadTheUpdateAndOpenThePages() throws Exception {
        // Mounted external storage lets the update download write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 3000 bytes show as 2.93K: 3000 / 1024 = 2.9297, which is 2.93 when shown with two
        // decimals.
        Files.write(new File(app().getCacheDir(), "cached").toPath(), new byte[3000]);
        Activity settings = launch(SettingActivity.class);
        List<String> shown = texts(settings.getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of("当前版本 1.0", "2.93K")));
        settings.findViewById(R.id.clear_cache_layout).performClick();
        assertTrue(texts(settings.getWindow().getDecorView()).contains("0K"));
        assertEquals(0, app().getCacheDir().list().length);

        settings.findViewById(R.id.version_layout).performClick();
        // The update dialog appears only after the server's version reply; confirm starts the
        // download, and the progress dialog closes at 100.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        confirm();
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(progress.getWindow().getDecorView()).contains("正在下载新版本"));
        waitFor(() -> !progress.isShowing());
        assertEquals(100, progress.getCurrentProgress());
        // Exactly one APK lands in the 0476Activity folder, holding the same bytes as the server's
        // app.apk.
        File[] apks = new File(Environment.getExternalStorageDirectory(), "0476Activity").listFiles();
        assertEquals(1, apks.length);
        assertArrayEquals(server.state().files.get("app.apk"), Files.readAllBytes(apks[0].toPath()));
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the file through the file provider, under download/ plus
        // the file name.
        assertEquals("content://com.jalvalin.activity.zfss.fileprovider/download/" + apks[0].getName(), install.getData().toString());

        int[] entries = {R.id.about_us, R.id.privacy_clause, R.id.exemption_statement, R.id.user_agreement};
        String[] pages = {"关于我们 about_us", "隐私条款 privacy", "免责声明 statement", "用户协议 agreement"};
        for (int i = 0; i < entries.length; i++) {
            settings.findViewById(entries[i]).performClick();
            Activity page = follow(settings);
            String url = ((X5WebView) page.findViewById(R.id.detail_web_view)).getUrl();
            // The regex keeps the base name of the page's html file, so .../about_us.html gives
            // about_us, which is joined to the screen title.
            assertEquals(pages[i], texts(page.findViewById(R.id.title)).get(0) + " " + url.replaceAll(".*/(\\w+)\\.html", "$1"));
        }
    }

    @Test
    public void anUpdateOfTheSameVersionIsNotNewer() {
        synchronized (server.state()) {
            // A server version number of 1 matches the installed 1.0, so no dialog opens and a
            // toast says that no newer version exists.
            server.state().version.number = 1;
        }
        Activity settings = launch(SettingActivity.class);
        settings.findViewById(R.id.version_layout).performClick();
        waitFor(() -> "没有发现新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anEmptyNicknameIsRefusedWithoutAsking() {
        login("13900000001");
        Activity change = launch(ChangeNicknameActivity.class,
                new Intent(app(), ChangeNicknameActivity.class).putExtra("key", "张丽"));
        ((EditText) change.findViewById(R.id.input_value)).setText("   ");
        change.findViewById(R.id.save).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
    }

    @Test
    public void loggedOutTheTabAsksForLoginAndLoggedInItShowsNicknameAndOpensTheEntries() {
        int[] entries = {R.id.cruise_layout, R.id.my_team_layout, R.id.my_participate_in_activity_layout};
        Activity main = launch(MainActivity.class);
        View tab = mineTab(main);
        assertEquals(List.of("请登录", "我的巡游", "我的团队", "我参与的活动", "分享给好友"), texts(tab));
        // Logged out, the avatar shows the default head drawable.
        assertEquals(R.drawable.ic_head_default_white,
                shadowOf(((ImageView) tab.findViewById(R.id.head_sculpture)).getDrawable()).getCreatedFromResId());
        tab.findViewById(R.id.name).performClick();
        assertTrue(follow(main) instanceof WeChatLoginActivity);
        for (int entry : entries) {
            tab.findViewById(entry).performClick();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(texts(dialog.getWindow().getDecorView()).contains("您还没有登录，请先登录"));
            // The dialog's positive button leads to the WeChat login screen.
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            assertTrue(follow(main) instanceof WeChatLoginActivity);
        }

        // No real name and no pending requests: the nickname shows and the requests line stays hidden.
        login("13900000002");
        main = launch(MainActivity.class);
        tab = mineTab(main);
        // This user has no real name and no pending requests, so the nickname shows, the requests
        // line is missing, and the counts are 10 and 3.
        assertEquals(List.of("草原之声", "我的巡游", "我的团队", "10", "我参与的活动", "3", "分享给好友"), texts(tab));
        Class<?>[] screens = {MyCruiseActivity.class, MyTeamActivity.class, MyActivityActivity.class};
        // Clearing the recorded dialogs lets the final check see only dialogs opened by the clicks
        // below.
        ShadowDialog.reset();
        for (int i = 0; i < entries.length; i++) {
            tab.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }
}
