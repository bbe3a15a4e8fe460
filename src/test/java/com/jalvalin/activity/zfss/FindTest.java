/*
 * Tests the find tab and the screens it leads to, with the test standing in for the device. It
 * adds a shadow step-counter sensor and a TodayStepService for the cruise screen to bind. It feeds
 * readings through stepCounter and location fixes through fix, and moves the main looper's clock
 * with pass. stepService has to run before a cruise screen is launched, so that the bind finds the
 * service. launchCruise detaches AMap's listener so the screen gets only the fixes the test sends,
 * and storedCruise reads the one cruise the server keeps, under the state lock.
 */
package com.jalvalin.activity.zfss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.jalvalin.activity.zfss.activity.CruiseActivity;
import com.jalvalin.activity.zfss.activity.LuckDrawActivity;
import com.jalvalin.activity.zfss.activity.MainActivity;
import com.jalvalin.activity.zfss.activity.MyCruiseActivity;
import com.jalvalin.activity.zfss.activity.PrizeRecordActivity;
import com.jalvalin.activity.zfss.activity.ShowActivity;
import com.jalvalin.activity.zfss.activity.TeamActivity;
import com.jalvalin.activity.zfss.activity.WeChatLoginActivity;
import com.jalvalin.activity.zfss.fragment.FindFragment;
import com.jalvalin.activity.zfss.view.X5WebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.today.step.lib.TodayStepService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.IntSupplier;

import backend.State;

/** The find tab, the cruise (the test acts as the step sensor and as AMap), the lucky draw and prizes, show, my cruise. */
public class FindTest extends ServerTest {

    /**
     * A single shadow step-counter sensor per test instance; every event stepCounter sends comes
     * from it.
     */
    private final Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);

    private static void pass(Duration time) {
        // Runs the main looper's clock forward, firing the timers the screen posted within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks 去登录 on the login prompt and returns the screen it opened. */
    private static String acceptLoginPrompt(Activity from) {
        // The newest dialog must be the login prompt with this exact text.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还没有登录，请先登录", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Returns the class name of the screen that the positive button started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private SensorManager sensors() {
        return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
    }

    /** The device's step counter and the step service that the cruise screen binds (frames take no time: the clock ticks exactly). */
    private void stepService() {
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        shadowOf(sensors()).addSensor(counter);
        // The service is built and created directly, and its binder is registered so that a
        // bindService for its component returns that binder.
        TodayStepService service = Robolectric.buildService(TodayStepService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), TodayStepService.class), service.onBind(null));
    }

    /** AMap can't locate here and reports failed fixes at no set time: the test hands the screen its fixes instead. */
    private static CruiseActivity launchCruise() {
        CruiseActivity cruise = launch(CruiseActivity.class);
        // With AMap's listener removed, only fix() and direct onLocationChanged calls reach the
        // screen.
        cruise.mLocationClient.unRegisterLocationListener(cruise.mLocationListener);
        return cruise;
    }

    private void stepCounter(int value) {
        // The value is cumulative, like a device step counter: the screen shows steps since the
        // cruise started, for example 5350 − 5200 = 150.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(counter).setValues(new float[]{value}).setTimestamp(System.nanoTime()).build());
    }

    private static void fix(CruiseActivity cruise, double lng, double lat) {
        // The provider name is only a label; the listener reads the coordinates.
        AMapLocation location = new AMapLocation("gps");
        location.setLongitude(lng);
        location.setLatitude(lat);
        cruise.mLocationListener.onLocationChanged(location);
    }

    private static void endCruise(CruiseActivity cruise) {
        // The same ll_step button starts and ends a cruise, and ending also needs confirmation.
        cruise.findViewById(R.id.ll_step).performClick();
        confirm();
    }

    private State.Cruise storedCruise() {
        synchronized (server.state()) {
            // Fails unless exactly one cruise is stored.
            assertEquals(1, server.state().cruises.size());
            return server.state().cruises.get(0);
        }
    }

    @Test
    public void theFindTabOpensCruiseAndTeamsDirectlyAndTheLuckyDrawAfterLogin() {
        // Child 2 of the navigation is the find tab: cruise and teams open without login, while
        // the lucky draw first asks for it.
        MainActivity main = launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(2).performClick();
        View find = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FindFragment).findFirst().get().getView();
        find.findViewById(R.id.cruise_layout).performClick();
        assertEquals(CruiseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        find.findViewById(R.id.team_layout).performClick();
        assertEquals(TeamActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        find.findViewById(R.id.luck_draw_layout).performClick();
        assertEquals(WeChatLoginActivity.class.getName(), acceptLoginPrompt(main));

        login("13900000001");
        find.findViewById(R.id.luck_draw_layout).performClick();
        assertTrue(follow(main) instanceof LuckDrawActivity);
    }

    @Test
    public void aCruiseCountsItsStepsKeepsTheFixesAndIsStoredWhenEnded() {
        login("13900000001");
        stepService();
        stepCounter(5000);
        // Both readings come before the cruise, so the count must start from the last one, 5200.
        stepCounter(5200); // 200 steps earlier today
        CruiseActivity cruise = launchCruise();
        boolean started = false;
        // Drains the started-service queue, recording whether any of the entries was
        // TodayStepService.
        for (Intent s; (s = shadowOf(app()).getNextStartedService()) != null; ) {
            started |= s.getComponent().getClassName().equals(TodayStepService.class.getName());
        }
        assertTrue(started);
        pass(Duration.ofSeconds(3));
        // No steps are counted before the cruise starts.
        assertEquals("0", text(cruise, R.id.tv_step));

        cruise.findViewById(R.id.ll_step).performClick();
        // Starting a cruise switches the button to its end label.
        assertEquals("结束巡游", text(cruise, R.id.tv_step_set));
        stepCounter(5350);
        fix(cruise, 120.5, 30.25);
        // A fix that carries an error code is dropped, so only the two good fixes are stored.
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        cruise.mLocationListener.onLocationChanged(failed);
        fix(cruise, 120.625, 30.5);
        pass(Duration.ofSeconds(3));
        // 5350 − 5200 = 150 steps. The clock shows one second more than has passed: 3 s give
        // 00:00:04.
        assertEquals("150", text(cruise, R.id.tv_step));
        assertEquals("00:00:04", text(cruise, R.id.tv_time));

        endCruise(cruise);
        waitFor(cruise::isFinishing);
        State.Cruise stored = storedCruise();
        assertEquals("13900000001", stored.phone);
        // Both times use yyyy-MM-dd HH:mm:ss, so comparing the strings compares the times.
        assertTrue(stored.startAt.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") && stored.endAt.compareTo(stored.startAt) >= 0);
        assertEquals("150", stored.stepNumber);
        // The two fixes give a stored mileage of "5", and the coordinates are kept as quoted
        // lng,lat strings in the order they arrived.
        assertEquals("5", stored.mileage);
        assertEquals(List.of("'120.5,30.25'", "'120.625,30.5'"), stored.coords);
    }

    @Test
    public void aStillCruiseShowsHoursAndPostsNoMileageAndARejectedOneKeepsTheScreenForANewCruiseTimedFromZero() {
        login("13900000001");
        stepService();
        CruiseActivity cruise = launchCruise();
        cruise.findViewById(R.id.ll_step).performClick();
        // 3722 s show as 01:02:03, which is 3723 s, one more as before; the hours field carries
        // once minutes pass 59.
        pass(Duration.ofSeconds(3722));
        assertEquals("01:02:03", text(cruise, R.id.tv_time));
        endCruise(cruise);
        waitFor(cruise::isFinishing);
        State.Cruise stored = storedCruise();
        // A cruise with no steps and no fixes is still stored, with 0 steps, 0 mileage and no
        // coordinates.
        assertEquals("0", stored.stepNumber);
        assertEquals("0", stored.mileage);
        assertEquals(List.of(), stored.coords);

        CruiseActivity again = launchCruise();
        again.findViewById(R.id.ll_step).performClick();
        synchronized (server.state()) {
            // With the tokens cleared the server rejects the end request as not logged in.
            server.state().tokens.clear();
        }
        endCruise(again);
        // A rejected end leaves the screen open and logs the app out.
        waitFor(() -> "未登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertFalse(app().isLogin());

        // After logging in again, a new cruise is timed from zero: 3 s show 00:00:04 again.
        login("13900000001");
        again.findViewById(R.id.ll_step).performClick();
        pass(Duration.ofSeconds(3));
        assertEquals("00:00:04", text(again, R.id.tv_time));
    }

    @Test
    public void leavingTheCruiseScreenDuringACruiseStopsItsStepPollingTimerAndLocating() {
        login("13900000001");
        stepService();
        stepCounter(5000);
        stepCounter(5200);
        // Built with a controller so the test can take the screen through pause, stop and destroy.
        ActivityController<CruiseActivity> screen = Robolectric.buildActivity(CruiseActivity.class).setup();
        CruiseActivity cruise = screen.get();
        cruise.findViewById(R.id.ll_step).performClick();
        pass(Duration.ofSeconds(3));
        assertTrue(cruise.mLocationClient.isStarted());
        // Destroying the screen must stop the location client.
        screen.pause().stop().destroy();
        waitFor(() -> !cruise.mLocationClient.isStarted());
        // A reading and six seconds after destroy change nothing: the screen still shows 0 steps
        // and 00:00:04.
        stepCounter(5300);
        pass(Duration.ofSeconds(6));
        assertEquals("0", text(cruise, R.id.tv_step));
        assertEquals("00:00:04", text(cruise, R.id.tv_time));
    }

    @Test
    public void theLuckyDrawLoadsItsPageWithTheTokenAndMyPrizesListsThem() {
        login("13900000001");
        Activity luck = launch(LuckDrawActivity.class);
        // The draw page carries the logged-in user's token in its query.
        assertEquals("https://lottery.example/app/alading/index.html?token=" + app().getLoginUser().getToken(),
                ((X5WebView) luck.findViewById(R.id.detail_web_view)).getUrl());
        luck.findViewById(R.id.operation).performClick();
        Activity prizes = follow(luck);
        assertTrue(prizes instanceof PrizeRecordActivity);
        // Nine texts are three records, each shown as prize, time and state.
        waitFor(() -> texts(prizes.findViewById(R.id.prize_record_recycler)).size() == 9);
        assertEquals(List.of("奖品：保温杯", "中奖时间：2026-05-20 10:12:00", "未领取", "奖品：购物卡"),
                texts(prizes.findViewById(R.id.prize_record_recycler)).subList(0, 4));
    }

    @Test
    public void withoutLoginMyPrizesAndStartingACruiseOfferTheLoginScreen() {
        // While logged out, the prize-record button brings up the login prompt.
        Activity luck = launch(LuckDrawActivity.class);
        luck.findViewById(R.id.operation).performClick();
        assertEquals(WeChatLoginActivity.class.getName(), acceptLoginPrompt(luck));

        stepService();
        CruiseActivity cruise = launchCruise();
        cruise.findViewById(R.id.ll_step).performClick();
        assertEquals(WeChatLoginActivity.class.getName(), acceptLoginPrompt(cruise));
        // Accepting the prompt leaves the cruise unstarted: the button keeps its start label and
        // the clock stays at zero.
        pass(Duration.ofSeconds(2));
        assertEquals("开始巡游", text(cruise, R.id.tv_step_set));
        assertEquals("00:00:00", text(cruise, R.id.tv_time));
    }

    @Test
    public void prizesPageByFullPagesStopAtAShortOneAndRefreshStartsOverAndAFailedRequestEndsBoth() {
        login("13900000001");
        synchronized (server.state()) {
            // The 22 added prizes bring this user to 25 in all, which arrive as pages of 10, 10
            // and 5.
            for (int i = 0; i < 22; i++) {
                State.Lottery prize = new State.Lottery();
                prize.phone = "13900000001";
                prize.name = "奖品" + i;
                prize.createTime = "2026-04-01 10:00:00";
                prize.state = "1";
                server.state().lotteries.add(prize);
            }
        }
        PrizeRecordActivity prizes = launch(PrizeRecordActivity.class);
        RecyclerView list = prizes.findViewById(R.id.prize_record_recycler);
        IntSupplier rows = () -> list.getAdapter().getItemCount(); // with the load-more row while more may come
        waitFor(() -> rows.getAsInt() == 11);
        scrollToEnd(list);
        waitFor(() -> rows.getAsInt() == 21);
        scrollToEnd(list);
        waitFor(() -> rows.getAsInt() == 25); // a short page: no load-more row

        list.scrollToPosition(0);
        ((SmartRefreshLayout) prizes.findViewById(R.id.refresh)).autoRefresh();
        // Refresh returns to page 1 with 11 rows, and load more then continues from page 2.
        settle(() -> rows.getAsInt() == 11);
        scrollToEnd(list);
        waitFor(() -> rows.getAsInt() == 21);

        server.stop();
        scrollToEnd(list);
        // With the server stopped, load more shows the adapter's failure row.
        settle(() -> texts(list).contains("load more failed"));
        SmartRefreshLayout refresh = prizes.findViewById(R.id.refresh);
        // The failed refresh is detected by a new toast, and one second later the layout must no
        // longer be refreshing.
        int toasts = ShadowToast.shownToastCount();
        list.scrollToPosition(0);
        refresh.autoRefresh();
        settle(() -> ShadowToast.shownToastCount() > toasts);
        pass(Duration.ofSeconds(1));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void theShowScreenLoadsItsPage() {
        Activity show = launch(ShowActivity.class);
        // ShowActivity loads a fixed page address.
        assertEquals("http://www.app.example/app/waiting.html", ((X5WebView) show.findViewById(R.id.detail_web_view)).getUrl());
    }

    @Test
    public void myCruiseShowsTheListAsTheCodeBuildsIt() {
        login("13900000001");
        Activity mine = launch(MyCruiseActivity.class);
        // Lists every text in the window in order: the heading, the step total, and one record's
        // mileage, steps and time range.
        assertEquals(List.of("我的巡游积分", "7699", "累计步数", "里程：5.6公里　步数：7699步", "2020-7-28 15:55:53 至 2020-7-28 17:55:53"),
                texts(mine.getWindow().getDecorView()));
    }
}
