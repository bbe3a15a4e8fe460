/*
 * Drives the activity screens under Robolectric against the test server from ServerTest: each test
 * launches a screen, clicks views found by id, and then checks text, adapter counts, dialogs or
 * started intents. The static helpers at the top are shared by every test. detail launches the
 * detail screen with a bean holding only an id, list and row wait for a RecyclerView to reach a
 * count or to bind a position, and dialog returns the latest showing MaterialDialog. Tests that
 * change server.state() do so inside blocks synchronized on that state, and the checks of stored
 * sign-ups and vote counts read it the same way.
 */
package com.jalvalin.activity.zfss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.jalvalin.activity.zfss.activity.ActivityDetailActivity;
import com.jalvalin.activity.zfss.activity.AllWorksActivity;
import com.jalvalin.activity.zfss.activity.ChoiceActivityTypeActivity;
import com.jalvalin.activity.zfss.activity.MainActivity;
import com.jalvalin.activity.zfss.activity.MyActivityActivity;
import com.jalvalin.activity.zfss.activity.RegisteredActivity;
import com.jalvalin.activity.zfss.activity.TeamDetailActivity;
import com.jalvalin.activity.zfss.activity.VoteActivity;
import com.jalvalin.activity.zfss.activity.WeChatLoginActivity;
import com.jalvalin.activity.zfss.bean.ActivityBean;
import com.jalvalin.activity.zfss.bean.IdNameData;
import com.jalvalin.activity.zfss.view.X5WebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.State;

public class ActivitiesTest extends ServerTest {

    /** The detail screen as the home shortcuts and banner start it: an activity with only its id; waits for its name. */
    static ActivityDetailActivity detail(String id, String name) {
        // Only the id is set, so the title can come only from the screen loading the activity by
        // that id. Waiting for the expected name is what shows the load has finished.
        ActivityBean bean = new ActivityBean();
        bean.setId(id);
        // The bean travels as the "key" extra, the same extra name the other screens in these
        // tests read.
        ActivityDetailActivity a = launch(ActivityDetailActivity.class,
                new Intent(app(), ActivityDetailActivity.class).putExtra("key", bean));
        waitFor(() -> text(a, R.id.title).equals(name));
        return a;
    }

    /**
     * Casts to TextView, so the id must name a TextView or a subclass of it; the result is the
     * text as it is at the moment of the call.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The count compared is the adapter's item count, which in the paging tests includes the
     * load-more row, so 11 means ten items plus that row.
     */
    static RecyclerView list(Activity a, int id, int count) {
        RecyclerView rv = a.findViewById(id);
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        // Scrolling first makes the RecyclerView lay the position out, since a view holder exists
        // only for positions that are bound.
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Returns follow(a), the screen the click is expected to start from a.
        return follow(a);
    }

    static String url(Activity a) {
        // The detail, work and ranking screens here all keep their page in an X5WebView with this
        // same id.
        return ((X5WebView) a.findViewById(R.id.detail_web_view)).getUrl();
    }

    static MaterialDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog must exist and still be showing; the cast below fails if it is not a
        // MaterialDialog.
        assertTrue(d != null && d.isShowing());
        return (MaterialDialog) d;
    }

    static boolean shown(Activity a, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE are both treated as hidden.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void activityTabOpensTheTappedActivity() {
        // Child 1 of the bottom navigation is the activity tab; its list holds three rows, and row
        // 1 opens 红山合唱节.
        MainActivity main = launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(1).performClick();
        row(list(main, R.id.activity_recycler, 3), 1).performClick();
        Activity detail = follow(main);
        waitFor(() -> text(detail, R.id.title).equals("红山合唱节"));
    }

    @Test
    public void detailHandedOnlyAnIdLoadsTheActivityAndItsPage() {
        ActivityDetailActivity detail = detail("1", "广场舞大赛");
        // The page URL is built from the id alone, so id 1 gives active_detail.html?id=1.
        assertEquals("http://web.example/app/active_detail.html?id=1", url(detail));
        // Activity 1 is in its sign-up state, so the sign-up bar is the one that shows.
        assertTrue(shown(detail, R.id.sign_up_layout));
        detail.findViewById(R.id.operation).performClick(); // no WeChat on this host
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpRegistersTheTeamPickedFromTheList() {
        // Sign-up needs a logged-in user; the server lists that user's teams in the picker dialog.
        login("13900000001");
        ActivityDetailActivity detail = detail("1", "广场舞大赛");
        detail.findViewById(R.id.i_want_sign_up).performClick();
        // The team picker appears only after a network reply, so the test waits for it before
        // reading its list.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        RecyclerView teams = dialog().getRecyclerView();
        waitFor(() -> teams.findViewHolderForAdapterPosition(1) != null);
        assertEquals("[红山舞蹈队, 松山合唱团]", dialog().getItems().toString());
        // Picking the second team, 松山合唱团, opens the group-type screen for that team; the stored
        // sign-up below records it as team 2.
        teams.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity choice = follow(detail);
        // Row 2 of the three group types is 中老年组; choosing it posts the sign-up and finishes the
        // screen.
        row(list(choice, R.id.key_value_recycler, 3), 2).performClick();
        waitFor(choice::isFinishing);
        // The server answers on its own threads, so its state is read under that state's lock.
        synchronized (server.state()) {
            assertTrue(server.state().signUps.stream().anyMatch(su -> su.activityId.equals("1")
                    && su.teamId.equals("2") && su.activeGroupName.equals("中老年组")));
        }
    }

    @Test
    public void signUpListShowsTheActivitysTeamsAndOpensOne() {
        // The sign_up button opens the list of teams registered for activity 1, headed with the
        // activity's name.
        Activity registered = click(detail("1", "广场舞大赛"), R.id.sign_up);
        assertEquals("广场舞大赛", text(registered, R.id.activity_name));
        RecyclerView teams = list(registered, R.id.sign_up_recycler, 2);
        assertTrue(texts(row(teams, 1)).contains("喀喇沁秧歌队"));
        row(teams, 1).performClick();
        // Tapping a team starts TeamDetailActivity with an IdNameData as "key"; row 1 carries team
        // id 4.
        Intent next = shadowOf(registered).getNextStartedActivity();
        assertEquals(TeamDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.<IdNameData>getParcelableExtra("key").getId());
    }

    @Test
    public void voteCountsAndShowsTheNewCountTotalAndProgress() {
        login("13900000002");
        // Activity 2 is in its voting state, and user …002 is logged in to vote.
        Activity vote = click(detail("2", "红山合唱节"), R.id.i_want_vote);
        // Eleven rows are ten works plus the load-more row; 254 is the total shown before the
        // vote.
        RecyclerView works = list(vote, R.id.vote_recycler, 11);
        waitFor(() -> text(vote, R.id.total_number).equals("254"));
        row(works, 0).findViewById(R.id.vote_one).performClick();
        // Voting first asks for confirmation, naming the work's number and title.
        assertTrue(dialog().getContentView().getText().toString().contains("201号作品《作品1》"));
        confirm();
        // One confirmed vote raises the total from 254 to 255 and the first work's stored count to
        // 36.
        waitFor(() -> text(vote, R.id.total_number).equals("255"));
        synchronized (server.state()) {
            assertEquals(36, server.state().works.get(0).votes);
        }
        View first = row(works, 0);
        assertTrue(texts(first).contains("36"));
        // The bar is scaled against the activity total, so its max is the new total, 255, and its
        // progress is the work's 36 votes.
        ProgressBar bar = first.findViewById(R.id.total_votes_progress);
        assertEquals(255, bar.getMax());
        assertEquals(36, bar.getProgress());
    }

    @Test
    public void allWorksListsWithoutVotingAndOpensRankingAndWorkPages() {
        // Activity 3 has ended: all_works lists its five works with the vote button hidden.
        Activity all = click(detail("3", "草原器乐展演"), R.id.all_works);
        RecyclerView works = list(all, R.id.vote_recycler, 5);
        waitFor(() -> text(all, R.id.total_number).equals("174"));
        assertEquals(View.GONE, row(works, 0).findViewById(R.id.vote_one).getVisibility());
        row(works, 0).performClick();
        Activity work = follow(all);
        // A work's page is addressed by its number, 301 for the first row.
        assertEquals("http://web.example/app/works_detail.html?number=301", url(work));
        work.findViewById(R.id.operation).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // On the all-works screen the operation button opens the ranking page of activity 3.
        assertEquals("http://web.example/app/ranking.html?id=3", url(click(all, R.id.operation)));
    }

    @Test
    public void myActivitiesListsWhatTheUsersTeamsSignedUpTo() {
        synchronized (server.state()) { // 12 activities: a full page and a short one
            // Ids 10 to 20 add eleven activities in state 3, each signed up by team 2.
            for (int i = 10; i < 21; i++) {
                State.Activity a = new State.Activity();
                a.id = String.valueOf(i);
                a.state = "3";
                server.state().activities.add(a);
                State.SignUp su = new State.SignUp();
                su.activityId = a.id;
                su.teamId = "2";
                server.state().signUps.add(su);
            }
        }
        login("13900000001");
        MainActivity main = launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(3).performClick();
        Activity mine = click(main, R.id.my_participate_in_activity_layout);
        RecyclerView joined = list(mine, R.id.activity_recycler, 11);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the adapter's full-page check runs 50 ms after a page
        // Position 10 is the load-more row; reaching it fetches the second, short page, and the
        // count becomes 12 once the load-more row is dropped.
        joined.scrollToPosition(10);
        list(mine, R.id.activity_recycler, 12);
        // Row 0 opens 红山合唱节, activity 2.
        row(joined, 0).performClick();
        Activity detail = follow(mine);
        waitFor(() -> text(detail, R.id.title).equals("红山合唱节"));
    }

    @Test
    public void theActivityStatePicksTheOneBottomBar() {
        // Each case holds an id, its name and three 0/1 digits for whether the sign-up,
        // in-progress and end bars show; each state shows exactly one bar.
        String[][] cases = {{"1", "广场舞大赛", "100"}, {"2", "红山合唱节", "010"}, {"3", "草原器乐展演", "001"}};
        for (String[] c : cases) {
            ActivityDetailActivity d = detail(c[0], c[1]);
            String bars = (shown(d, R.id.sign_up_layout) ? "1" : "0") + (shown(d, R.id.have_in_hand_layout) ? "1" : "0")
                    + (shown(d, R.id.end_layout) ? "1" : "0");
            // The activity name is passed as the assertion message, so a failure names its case.
            assertEquals(c[1], c[2], bars);
        }
        // The in-progress bar's ranking_list and the end bar's end_ranking_List both open
        // ranking.html for their own activity id.
        assertEquals("http://web.example/app/ranking.html?id=2", url(click(detail("2", "红山合唱节"), R.id.ranking_list)));
        assertEquals("http://web.example/app/ranking.html?id=3", url(click(detail("3", "草原器乐展演"), R.id.end_ranking_List)));
    }

    @Test
    public void signingUpNeedsLoginAndATeamAndVotingNeedsLogin() {
        // While logged out, the sign-up click shows a login prompt, and confirming it starts
        // WeChatLoginActivity.
        ActivityDetailActivity detail = detail("1", "广场舞大赛");
        detail.findViewById(R.id.i_want_sign_up).performClick();
        confirm();
        assertEquals(WeChatLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // VoteActivity takes the activity id as a plain String under "key", not as a bean.
        Activity vote = launch(VoteActivity.class, new Intent(app(), VoteActivity.class).putExtra("key", "2"));
        row(list(vote, R.id.vote_recycler, 11), 0).findViewById(R.id.vote_one).performClick();
        // Voting while logged out shows a dialog that mentions login, instead of the vote
        // confirmation.
        assertTrue(dialog().getContentView().getText().toString().contains("登录"));

        // User …009 has no team, so sign-up stops with a toast.
        login("13900000009");
        detail.findViewById(R.id.i_want_sign_up).performClick();
        waitFor(() -> "您还没有团队，请先创建或加入团队".equals(ShadowToast.getTextOfLatestToast()));

        synchronized (server.state()) {
            // With team index 1 given to another owner, user …001 keeps only team 1, which is
            // already signed up to activity 1.
            server.state().teams.get(1).owner = "13900000002";
            State.SignUp su = new State.SignUp();
            su.activityId = "1";
            su.teamId = "1";
            server.state().signUps.add(su);
        }
        login("13900000001");
        detail.findViewById(R.id.i_want_sign_up).performClick();
        // The screen starts asynchronously; peek leaves the intent queued so that the next line
        // can take it.
        waitFor(() -> {
            Intent started = shadowOf(detail).peekNextStartedActivity();
            return started != null && started.getComponent() != null;
        });
        Intent choice = shadowOf(detail).getNextStartedActivity();
        // With a single team no picker is shown: the type screen starts directly, with the
        // activity id and the team id as extras.
        assertEquals(ChoiceActivityTypeActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals("1", choice.getStringExtra("key"));
        assertEquals("1", choice.getStringExtra(ChoiceActivityTypeActivity.KEY_TEAM_ID));
        // The intent is launched by hand so that the type screen gets the same extras.
        Activity type = launch(ChoiceActivityTypeActivity.class, choice);
        row(list(type, R.id.key_value_recycler, 3), 0).performClick();
        // The server refuses the duplicate sign-up, and unlike a successful sign-up the screen
        // does not finish.
        waitFor(() -> "该团队已报名此活动".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(type.isFinishing());
    }

    @Test
    public void pagingEndsWithAShortPageAndASearchStartsAgainAtPage1() {
        synchronized (server.state()) { // 25 works: two full pages and a short one
            // Works numbered 290 to 2912 are added to activity 2.
            for (int i = 0; i < 13; i++) {
                State.Work w = new State.Work();
                w.number = "29" + i;
                w.activityId = "2";
                w.teamId = "2";
                server.state().works.add(w);
            }
        }
        Activity vote = launch(VoteActivity.class, new Intent(app(), VoteActivity.class).putExtra("key", "2"));
        RecyclerView works = list(vote, R.id.vote_recycler, 11);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the adapter's full-page check runs 50 ms after a page
        // Position 10 is the first page's load-more row; 21 is twenty works plus that row, and 25
        // is every work with the row gone.
        works.scrollToPosition(10);
        list(vote, R.id.vote_recycler, 21);
        works.scrollToPosition(20);
        list(vote, R.id.vote_recycler, 25);
        EditText search = vote.findViewById(R.id.search_key);
        search.setText("212");
        // The search runs from the keyboard's search action and replaces the list with the
        // matches, here a single row.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> works.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(works, 0)).contains("212"));
    }

    @Test
    public void eachActivityListLoadsEveryPageAndEndsItsRefreshAndLoadMoreAlsoWhenTheyFail() {
        synchronized (server.state()) { // 22 more activities that team 2 signed up to, 22 more teams on activity 1, 13 more works
            for (int i = 0; i < 22; i++) {
                State.Activity a = new State.Activity();
                a.id = String.valueOf(10 + i);
                a.state = "3";
                server.state().activities.add(a);
                State.SignUp joined = new State.SignUp();
                joined.activityId = a.id;
                joined.teamId = "2";
                State.SignUp team = new State.SignUp();
                team.activityId = "1";
                // i % 10 + 3 cycles through team ids 3 to 12, so the 22 sign-ups added to activity
                // 1 reuse ten teams.
                team.teamId = String.valueOf(i % 10 + 3);
                server.state().signUps.addAll(List.of(joined, team));
                State.Work w = new State.Work();
                w.number = "29" + i;
                w.activityId = "2";
                w.teamId = "2";
                // Only the first 13 works are added, numbered 290 to 2912.
                if (i < 13) {
                    server.state().works.add(w);
                }
            }
        }
        login("13900000001");
        ActivityBean bean = new ActivityBean();
        bean.setId("1");
        MainActivity main = launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(1).performClick();
        // The five paged lists, in order: the activity tab, my activities, the teams signed up to
        // activity 1, then voting and all works for activity 2.
        List<RecyclerView> lists = List.of(main.findViewById(R.id.activity_recycler),
                launch(MyActivityActivity.class).findViewById(R.id.activity_recycler),
                launch(RegisteredActivity.class, new Intent(app(), RegisteredActivity.class).putExtra("key", bean))
                        .findViewById(R.id.sign_up_recycler),
                launch(VoteActivity.class, new Intent(app(), VoteActivity.class).putExtra("key", "2")).findViewById(R.id.vote_recycler),
                launch(AllWorksActivity.class, new Intent(app(), AllWorksActivity.class).putExtra("key", "2"))
                        .findViewById(R.id.vote_recycler));
        // Each total is the list's count after its last page arrives; a short last page drops the
        // load-more row.
        int[] totals = {25, 23, 24, 25, 25}; // with the load-more row while more may come: 11, 21, then all
        for (int i = 0; i < totals.length; i++) {
            RecyclerView rv = lists.get(i);
            int total = totals[i];
            waitFor(() -> rv.getAdapter().getItemCount() == 11);
            scrollToEnd(rv);
            waitFor(() -> rv.getAdapter().getItemCount() == 21);
            scrollToEnd(rv);
            waitFor(() -> rv.getAdapter().getItemCount() == total);
            rv.scrollToPosition(0);
            // Each list's direct parent must be its SmartRefreshLayout, or the cast fails.
            SmartRefreshLayout refresh = (SmartRefreshLayout) rv.getParent();
            refresh.autoRefresh();
            // A refresh reloads page 1, bringing the count back to 11, and must return the layout
            // to RefreshState.None.
            settle(() -> rv.getAdapter().getItemCount() == 11 && refresh.getState() == RefreshState.None);
        }
        // Once the server stops every request fails: load more must end in LoadMoreStatus.Fail,
        // and each refresh must still return to None.
        server.stop();
        for (RecyclerView rv : lists) {
            scrollToEnd(rv);
            waitFor(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
            SmartRefreshLayout refresh = (SmartRefreshLayout) rv.getParent();
            refresh.autoRefresh();
            settle(() -> refresh.getState() == RefreshState.None);
        }
    }
}
