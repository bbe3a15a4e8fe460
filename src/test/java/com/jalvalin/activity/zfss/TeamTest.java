/*
 * Exercises the team screens against the server state from ServerTest: the list, search, detail,
 * join, create, edit, my teams and join requests. The helpers act as a user would. click scrolls a
 * row into view before tapping it, chooseType runs the type picker as its own activity and hands
 * its result back to the form, and pickPicture saves a picture to MediaStore and picks it in the
 * gallery screen. Tests that seed server.state() lock it, since the server's threads change it.
 * The paging checks count ten rows per full page plus a load-more row while pages stay full.
 */
package com.jalvalin.activity.zfss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.gson.Gson;
import com.jalvalin.activity.zfss.activity.*;
import com.jalvalin.activity.zfss.adapter.TeamAdapter;
import com.jalvalin.activity.zfss.bean.IdNameData;
import com.jalvalin.activity.zfss.view.X5WebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import backend.State;

/** LEGACY graphics: NATIVE BitmapFactory.decodeFile needs java.io opened to Robolectric. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class TeamTest extends ServerTest {

    static List<String> names(RecyclerView list) {
        // Reads the adapter's data rather than the visible rows, so rows that are off screen or
        // not yet bound still count.
        return ((TeamAdapter) list.getAdapter()).getData().stream().map(IdNameData::getName).collect(Collectors.toList());
    }

    static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A position that is not attached yet has no view holder, so settle lets time pass until
        // the row is laid out and bound.
        settle(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static IdNameData team(String id, String name) {
        // Gson's lenient parsing accepts the unquoted keys and single quotes; id and name are
        // inserted as they are.
        return new Gson().fromJson("{id:'" + id + "',name:'" + name + "'}", IdNameData.class);
    }

    State.Team team(String name) {
        // Reads without the lock; get() throws, failing the test, when no team has the name.
        return server.state().teams.stream().filter(t -> t.name.equals(name)).findFirst().get();
    }

    /** A device picture, picked in the gallery the screen opens. */
    static void pickPicture(Activity screen) throws Exception {
        devicePicture();
        tap(screen, R.id.team_thumb);
        // The gallery is launched from the screen's started intent; the third child of its content
        // root is the picture grid, and its first item is clicked.
        Activity gallery = follow(screen);
        ((GridView) ((ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2))
                .performItemClick(null, 0, 0);
        // Picking finishes the gallery, which hands the picture back to the screen that opened it.
        assertTrue(gallery.isFinishing());
    }

    static void chooseType(Activity form, int position) {
        tap(form, R.id.team_type_layout);
        // The form starts the choice screen for a result. The test launches it with that same
        // intent, waits for its four types, clicks one and delivers the choice's result code and
        // intent back to the form.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity choice = launch(ChoiceIdNameActivity.class, asked);
        RecyclerView list = choice.findViewById(R.id.key_value_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        click(list, position);
        shadowOf(form).receiveResult(asked, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
    }

    /** Logged in, "create" on the list, then the type (合唱) and the fields. */
    Activity createForm() {
        login("13900000001");
        Activity teams = launch(TeamActivity.class);
        tap(teams, R.id.operation);
        Activity create = follow(teams);
        // Type position 1 is stored as cateId "2", as createWithoutPicture checks.
        chooseType(create, 1);
        type(create, R.id.team_name, "草原合唱团");
        type(create, R.id.real_name, "张丽");
        type(create, R.id.contact_number, "13900000001");
        return create;
    }

    @Test
    public void listShowsNewestTeamsAndOpensOne() {
        Activity teams = launch(TeamActivity.class);
        RecyclerView list = teams.findViewById(R.id.team_recycler);
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        // The newest team is the first row.
        assertEquals("新城街舞队", texts(list).get(0));
        click(list, 9);
        Activity detail = follow(teams);
        // Row 9 opens team id 3; without a login here, the detail hides its operation button.
        assertTrue(((X5WebView) detail.findViewById(R.id.team_web_view)).getUrl().endsWith("group_detail.html?id=3"));
        assertEquals(View.GONE, detail.findViewById(R.id.operation).getVisibility());
    }

    @Test
    public void joinRefusesEmptyNameAndRecordsPendingRequest() {
        login("13900000001");
        Activity detail = launch(TeamDetailActivity.class, new Intent(app(), TeamDetailActivity.class)
                .putExtra("key", team("3", "元宝山鼓乐队")).putExtra("showOperation", false));
        tap(detail, R.id.join_team);
        Activity join = follow(detail);
        tap(join, R.id.join_team);
        // An empty name is refused with a toast before any request is sent.
        assertEquals("请输入真是姓名", toast());
        // The spaces are trimmed away: the request below is stored with the name "李明".
        type(join, R.id.real_name, " 李明 ");
        tap(join, R.id.join_team);
        waitFor(join::isFinishing);
        assertEquals("申请已提交，请等待审核", toast());
        // The new request is the second entry in the state's applies; state "1" is what a pending
        // request holds.
        State.Apply a = server.state().applies.get(1);
        assertEquals(List.of("3", "13900000001", "李明", "1"), List.of(a.teamId, a.phone, a.name, a.state));
    }

    @Test
    public void createWithoutPicture() {
        Activity create = createForm();
        tap(create, R.id.create_team);
        waitFor(create::isFinishing);
        assertEquals("创建成功", toast());
        State.Team t = team("草原合唱团");
        // cateId "2" comes from type position 1, and the owner is the logged-in phone.
        assertEquals(List.of("2", "13900000001", "张丽", "13900000001"), List.of(t.cateId, t.owner, t.principal, t.principalPhone));
        // Without a picture, no thumb is sent.
        assertEquals(null, t.thumb);
    }

    @Test
    public void createWithPictureUploadsItCropped() throws Exception {
        Activity create = createForm();
        pickPicture(create);
        tap(create, R.id.create_team);
        waitFor(create::isFinishing);
        // The progress dialog shown during the upload must be closed once the screen finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String thumb = team("草原合唱团").thumb;
        // The thumb is a URL on the test server under files/, and its last path segment is the key
        // in state.files.
        assertTrue(thumb, thumb.startsWith(server.baseUrl() + "files/ChiFengActivityTeam"));
        byte[] file = server.state().files.get(thumb.substring(thumb.lastIndexOf('/') + 1));
        Bitmap uploaded = BitmapFactory.decodeByteArray(file, 0, file.length);
        // The 600x400 device picture arrives as 600x300, so the app crops it to 2:1 before
        // uploading it.
        assertEquals(List.of(600, 300), List.of(uploaded.getWidth(), uploaded.getHeight()));
    }

    @Test
    public void editLoadsFormAndSavesWithNewPicture() throws Exception {
        login("13900000001");
        Activity edit = launch(EditTeamActivity.class, new Intent(app(), EditTeamActivity.class).putExtra("key", "1"));
        EditText name = edit.findViewById(R.id.team_name);
        // The form is filled from the server in the background; a non-empty name means the form
        // has loaded.
        waitFor(() -> name.length() > 0);
        assertTrue(texts(edit.getWindow().getDecorView()).containsAll(List.of("舞蹈", "红山舞蹈队", "张丽")));
        name.setText("红山舞蹈团");
        // Type position 3 is saved as cateId "4", as checked below.
        chooseType(edit, 3);
        pickPicture(edit);
        tap(edit, R.id.create_team);
        waitFor(edit::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("修改成功", toast());
        State.Team t = team("红山舞蹈团");
        // The same team id 1 is kept, with the new type and a freshly uploaded thumb.
        assertTrue(t.thumb, t.id.equals("1") && t.cateId.equals("4") && t.thumb.startsWith(server.baseUrl() + "files/ChiFengActivityTeam"));
    }

    @Test
    public void myTeamsArePagedAndOnlyOwnOnesOpenWithEdit() {
        synchronized (server.state()) { // let into team 2 of another owner
            // A state "2" entry puts 13900000002 into team 2, which another owner holds, so the
            // list mixes joined teams and owned teams.
            server.state().applies.add(new Gson().fromJson("{id:'900',teamId:'2',phone:'13900000002',state:'2'}", State.Apply.class));
        }
        login("13900000002");
        Activity mine = launch(MyTeamActivity.class);
        RecyclerView list = mine.findViewById(R.id.team_recycler);
        // Ten is a full first page; scrolling to the end then loads the eleventh team.
        settle(() -> names(list).size() == 10);
        scrollToEnd(list);
        settle(() -> names(list).size() == 11);
        assertEquals(List.of("松山合唱团", "元宝山鼓乐队", "新城街舞队"), List.of(names(list).get(0), names(list).get(1), names(list).get(10)));
        // Row 0 is a team the user only joined, so its detail has no operation button; row 1 is
        // the user's own team, and its button opens the edit screen.
        click(list, 0);
        assertEquals(View.GONE, follow(mine).findViewById(R.id.operation).getVisibility());
        click(list, 1);
        Activity own = follow(mine);
        assertEquals("编辑团队", ((TextView) own.findViewById(R.id.operation)).getText().toString());
        tap(own, R.id.operation);
        assertTrue(follow(own) instanceof EditTeamActivity);
    }

    @Test
    public void agreeUpdatesListAndMinePendingNumber() {
        login("13900000001");
        Activity main = launch(MainActivity.class);
        TextView message = main.findViewById(R.id.message);
        // Main shows the logged-in owner's count of pending join requests.
        assertEquals("有1个加入团队的申请", message.getText().toString());
        message.performClick();
        Activity applies = follow(main);
        RecyclerView list = applies.findViewById(R.id.apply_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Row texts in tree order: the applicant's name and phone, the team, the time, then the
        // two buttons.
        assertEquals(List.of("王芳   13900000002", "红山舞蹈队", "2026-06-01 09:30:00", "同意", "忽略"), texts(list));
        list.getChildAt(0).findViewById(R.id.agree).performClick();
        // Confirms the dialog that the agree button opens; the row then changes to show its new
        // state.
        confirm();
        settle(() -> texts(list).contains("已同意"));
        ((SmartRefreshLayout) message.getParent().getParent()).autoRefresh(); // the mine tab pulled down
        // Refreshing the mine tab reloads the count, and the message hides once no request is
        // pending.
        settle(() -> message.getVisibility() == View.GONE);
    }

    @Test
    public void createNeedsLoginAndChecksFieldsInOrder() {
        Activity teams = launch(TeamActivity.class);
        tap(teams, R.id.operation);
        // Without a login, create asks first; confirming the dialog starts the WeChat login
        // screen.
        confirm();
        assertEquals(WeChatLoginActivity.class.getName(), shadowOf(teams).getNextStartedActivity().getComponent().getClassName());
        login("13900000001");
        tap(teams, R.id.operation);
        Activity create = follow(teams);
        tap(create, R.id.create_team);
        // Each tap reports only the first problem, in this order: type, team name, real name, then
        // phone.
        assertEquals("请选择团体类型", toast());
        chooseType(create, 0);
        // A name of spaces counts as empty.
        type(create, R.id.team_name, "  ");
        tap(create, R.id.create_team);
        assertEquals("请输入团体名称", toast());
        type(create, R.id.team_name, "新队");
        tap(create, R.id.create_team);
        assertEquals("请输入您的真实姓名", toast());
        type(create, R.id.real_name, "张丽");
        tap(create, R.id.create_team);
        assertEquals("请输入您的联系电话", toast());
    }

    @Test
    public void searchRestartsAtPageOneAndKeepsTermForLaterPages() {
        synchronized (server.state()) {
            // Ten more teams give 22 in all, which pages as 10, 10 and 2.
            for (int i = 13; i <= 22; i++) {
                server.state().teams.add(new Gson().fromJson("{id:'" + i + "',name:'测试合唱团" + i + "',owner:'13900000002'}", State.Team.class));
            }
        }
        Activity teams = launch(TeamActivity.class);
        RecyclerView list = teams.findViewById(R.id.team_recycler);
        // Scrolling to the end loads the next page, giving 21 rows: 20 teams and the load-more
        // row.
        settle(() -> list.getAdapter().getItemCount() == 11); // 10 and the load-more row
        scrollToEnd(list);
        settle(() -> list.getAdapter().getItemCount() == 21);
        scrollToEnd(list);
        // A page shorter than ten ends paging and removes the load-more row.
        settle(() -> list.getAdapter().getItemCount() == 22); // a short page: no load-more row
        assertEquals("红山舞蹈队", names(list).get(21));
        list.scrollToPosition(0);
        EditText search = teams.findViewById(R.id.search_key);
        // The padded term triggers a search that starts again at page one.
        search.setText(" 合唱 ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> list.getAdapter().getItemCount() == 11);
        // The first search row is the highest-numbered matching team, which is newest first.
        assertEquals("测试合唱团22", names(list).get(0));
        scrollToEnd(list);
        settle(() -> list.getAdapter().getItemCount() == 12);
        // The second search page adds only teams matching the term, so the term is kept for later
        // pages.
        assertEquals(List.of("测试合唱团13", "克什克腾合唱团", "松山合唱团"), names(list).subList(9, 12));
    }

    @Test
    public void requestStaysPendingUntilIgnored() {
        login("13900000002");
        Activity join = launch(JoinTeamActivity.class, new Intent(app(), JoinTeamActivity.class).putExtra("key", team("1", "红山舞蹈队")));
        type(join, R.id.real_name, "王芳");
        tap(join, R.id.join_team);
        // The state already holds a pending request from this phone for team 1, so the server
        // refuses it and the screen stays open.
        waitFor(() -> "已申请，请等待审核".equals(toast()));
        assertFalse(join.isFinishing());
        login("13900000001");
        Activity applies = launch(ApplyListActivity.class);
        RecyclerView list = applies.findViewById(R.id.apply_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The owner ignores the request; the row then shows its ignored state instead of the
        // buttons.
        list.getChildAt(0).findViewById(R.id.ignore).performClick();
        confirm();
        settle(() -> texts(list).contains("已忽略"));
        assertFalse(texts(list).contains("同意"));
    }

    @Test
    public void aFailedRequestEndsTheRefreshAndTheLoadMoreOfEachTeamList() {
        synchronized (server.state()) { // full second pages: 22 teams, 20 of them and 20 requests to join them the owner's
            for (int i = 3; i <= 22; i++) {
                // Teams 13 to 22 are owned by 13900000002, and every id from 3 to 22 gets a
                // pending request from 13900000001.
                if (i > 12) server.state().teams.add(new Gson().fromJson("{id:'" + i + "',name:'测试队" + i + "',owner:'13900000002'}", State.Team.class));
                server.state().applies.add(new Gson().fromJson("{id:'" + (100 + i) + "',teamId:'" + i
                        + "',phone:'13900000001',createTime:'2026-06-02 10:00:" + i + "',state:'1'}", State.Apply.class));
            }
        }
        login("13900000002");
        List<RecyclerView> lists = List.of(launch(TeamActivity.class).findViewById(R.id.team_recycler),
                launch(MyTeamActivity.class).findViewById(R.id.team_recycler), launch(ApplyListActivity.class).findViewById(R.id.apply_recycler));
        for (RecyclerView list : lists) {
            // Each list shows its first page of 10 plus the load-more row, then its full second
            // page, giving 21.
            settle(() -> list.getAdapter().getItemCount() == 11);
            scrollToEnd(list);
            settle(() -> list.getAdapter().getItemCount() == 21);
        }
        // Once the server is stopped, every further request from the lists fails.
        server.stop();
        for (RecyclerView list : lists) {
            scrollToEnd(list);
            // The failed load-more must end in the Fail status rather than stay loading.
            settle(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
            SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
            refresh.autoRefresh();
            // The refresh must return to None after its request fails.
            settle(() -> refresh.getState() == RefreshState.None);
        }
    }

    @Test
    public void aFailedCreateOrSaveWithAPictureClosesTheProgressAndCreatingAgainSucceeds() throws Exception {
        Activity create = createForm();
        // The server refuses a name that is already taken; the progress dialog must still close,
        // and the form stays open for a retry.
        type(create, R.id.team_name, "红山舞蹈队"); // taken
        pickPicture(create);
        tap(create, R.id.create_team);
        waitFor(() -> "团队名称已存在".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(create, R.id.team_name, "草原合唱团");
        tap(create, R.id.create_team);
        waitFor(create::isFinishing);
        assertTrue(team("草原合唱团").thumb.startsWith(server.baseUrl() + "files/ChiFengActivityTeam"));

        Activity edit = launch(EditTeamActivity.class, new Intent(app(), EditTeamActivity.class).putExtra("key", "1"));
        EditText name = edit.findViewById(R.id.team_name);
        waitFor(() -> name.length() > 0);
        pickPicture(edit);
        synchronized (server.state()) { // the session ends
            // Clearing the tokens under the lock ends the session, so the save fails; the progress
            // dialog must still close.
            server.state().tokens.clear();
        }
        tap(edit, R.id.create_team);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Logging in again stores a new user for the app, and the next save then reaches the name
        // check.
        login("13900000001");
        name.setText("松山合唱团"); // taken
        tap(edit, R.id.create_team);
        waitFor(() -> "团队名称已存在".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
