/*
 * Runs a cruise screen where one button starts and ends a session that records start and end
 * times, collects location fixes, counts steps from a bound step service and shows an elapsed-time
 * ticker. Steps are polled every 3 s through mDelayHandler, and each reading is turned into a
 * count relative to mStartStep, a baseline taken from the service. Fixes pile up in mLocationList,
 * which the location listener and postCruise share. Ending a cruise posts times, steps and
 * coordinates with the login token and closes the screen on a 200 code. onDestroy expects init to
 * have created the location client and the service connection.
 */
package com.jalvalin.activity.zfss.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jalvalin.activity.zfss.App;
import com.jalvalin.activity.zfss.R;
import com.jalvalin.activity.zfss.bean.HttpResult;
import com.jalvalin.activity.zfss.util.ErrorUtil;
import com.jalvalin.activity.zfss.util.TimeUtil;
import com.jalvalin.activity.zfss.util.ToastUtil;
import com.rxjava.rxlife.RxLife;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.TodayStepService;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

/**
 * 巡游
 */
@EnableDragToClose
public class CruiseActivity extends BaseActivity {

    /**
     * Message code for the step poll; the callback does nothing for any other what value.
     */
    private static final int REFRESH_STEP_WHAT = 0;
    private static String TAG = "MainActivity";
    //循环取当前时刻的步数中间的间隔时间
    private long TIME_INTERVAL_REFRESH = 3000;
    /**
     * Poll messages run TodayStepCounterCall on the looper of the thread that creates the
     * activity, since the Handler gets no explicit looper.
     */
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());
    /**
     * Steps counted since mStartStep; this is the value shown in mStep and sent as step_number.
     */
    private int mStepSum;

    // 本次巡游开始时的步数
    private int mStartStep;

    private String mStartTime, mEndTime;
    /**
     * True while a cruise is running; the step button starts or ends a cruise depending on it.
     */
    private boolean isStartStep;

    /**
     * Coordinates of one cruise, filled by mLocationListener and emptied by every outcome of
     * postCruise.
     */
    private List<String> mLocationList = new ArrayList<>();

    @BindView(R.id.back)
    AppCompatImageButton mBack;
    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.tv_step)
    TextView mStep;
    @BindView(R.id.tv_time)
    TextView mTime;
    @BindView(R.id.ll_step)
    LinearLayout mStepLayout;
    @BindView(R.id.iv_step)
    ImageView mStepImage;
    @BindView(R.id.tv_step_set)
    TextView mStepText;

    private ISportStepInterface iSportStepInterface;
    /**
     * Kept so onDestroy can unbind the same connection object that was passed to bindService.
     */
    private ServiceConnection mStepConnection;

    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClient mLocationClient = null;

    /**
     * 声明AMapLocationClientOption对象
     */
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Sets up the location client without starting it, since the start button does that, then
     * starts and binds the step service.
     */
    @Override
    protected void init() {
        mTitle.setText("巡游");

        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔60秒
        mLocationOption.setInterval(60000);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //允许模拟位置
        mLocationOption.setMockEnable(true);
        //单位是毫秒
        mLocationOption.setHttpTimeOut(20000);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);

        // 启动计步服务
        TodayStepManager.startTodayStepService(CruiseActivity.this.getApplication());

        //开始计步
        Intent intent = new Intent(CruiseActivity.this, TodayStepService.class);
        // Started as well as bound, so the service's life does not depend only on this binding.
        startService(intent);

        //获取计步服务
        bindService(intent, mStepConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                try {
                    // Takes the baseline right away, so 0 steps are shown before the first poll runs.
                    mStartStep = iSportStepInterface.getCurrentTimeSportStep();
                    updateStepCount();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Starts the 3 s poll chain only once the binder exists; TodayStepCounterCall
                // re-arms it after each run.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, BIND_AUTO_CREATE);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_cruise;
    }

    @Override
    protected void onDestroy() {
        // Pending polls and ticks are dropped before the client and service are released, so
        // neither runs against a destroyed activity.
        mDelayHandler.removeCallbacksAndMessages(null);
        mTimeHandler.removeCallbacks(timeRunnable);
        mLocationClient.onDestroy();
        unbindService(mStepConnection);
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(v -> finish());
        // Only a logged-in user can cruise; the button either ends a running cruise after
        // confirmation or starts a new one.
        mStepLayout.setOnClickListener(v -> {
            if (App.getInstance().isLogin()) {
                if (isStartStep) {
                    // 确认结束巡游
                    new MaterialDialog.Builder(this).title(R.string.prompt).content("您确定结束巡游").positiveText(R.string.sure).negativeText(R.string.cancel).positiveColor(getResources().getColor(R.color.red_6666))
                            .onPositive((dialog, which) -> {
                                // 结束定位
                                mLocationClient.stopLocation();
                                // 获取结束时间
                                mEndTime = TimeUtil.getTime();

                                // The ticker stops after its next run; mStepSum keeps its value
                                // because postCruise reads it right after, and mStartStep at 0
                                // makes the next poll take a fresh baseline.
                                isPause = true;
                                mStartStep = 0;
                                isStartStep = false;
                                mStepLayout.setBackground(getDrawable(R.drawable.bg_circle_main_green));
                                mStepImage.setBackgroundResource(R.drawable.ic_star);
                                mStepText.setText("开始巡游");

                                // Sends at once, while mStartTime, mEndTime, mStepSum and
                                // mLocationList still hold this cruise's data.
                                postCruise();
                            }).show();
                } else {
                    // 开始定位
                    mLocationClient.startLocation();
                    // 获取开始时间
                    mStartTime = TimeUtil.getTime();
                    isStartStep = true;
                    // Steps walked before the start don't count: a set baseline moves up to the last
                    // reading, an unset one is taken by the next poll.
                    if (mStartStep != 0) {
                        mStartStep += mStepSum;
                    }
                    mStepSum = 0;
                    // Starts the one-second ticker from zero, without the last cruise's pending tick.
                    isPause = false;
                    currentMillis = 0;
                    mTimeHandler.removeCallbacks(timeRunnable);
                    mTimeHandler.post(timeRunnable);
                    mStepLayout.setBackground(getDrawable(R.drawable.bg_circle_main_yellow));
                    mStepImage.setBackgroundResource(R.drawable.ic_end);
                    mStepText.setText(R.string.end_cruising);
                }
            } else {
                // Without a login the dialog only offers to open WeChatLoginActivity; no cruise
                // state changes.
                new MaterialDialog.Builder(this).title(R.string.prompt).content(R.string.no_login_prompt).positiveText(R.string.goto_login).negativeText(R.string.cancel).positiveColor(getResources().getColor(R.color.red_6666))
                        .onPositive((dialog, which) -> startActivity(new Intent(getApplicationContext(), WeChatLoginActivity.class))).show();
            }
        });
    }

    /**
     * 定位监听
     */
    public AMapLocationListener mLocationListener = location -> {
        // Each good fix is stored as a quoted "lng,lat" string, e.g. longitude 120.5 and latitude 30.25
        // give "'120.5,30.25'"; a failed one has no position.
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            mLocationList.add("'" + location.getLongitude() + "," + location.getLatitude() + "'");
        }
        // Logs the whole list after every callback, failed fixes included.
        Log.e(TAG, "坐标数据--->" + mLocationList.toString());
    };

    /**
     * 提交巡游数据
     */
    private void postCruise() {
        // The coordinate list goes into the form under the key coord[].
        Map<String, List<String>> map = new HashMap<>();
        map.put("coord[]", mLocationList);
        // Posts start_at, end_at, step_number, mileage (5 when any step was counted, else 0) and
        // the coordinates with a bearer token; RxLife ties the subscription to this activity and
        // delivers results on the main thread.
        RxHttp.postForm("apps/cruises/cruise").addHeader("Authorization", "Bearer " + App.getInstance().getToken())
                .add("start_at", mStartTime)
                .add("end_at", mEndTime)
                .add("step_number", mStepSum)
                .add("mileage", mStepSum != 0 ? 5 : 0)
                .addAll(map)
                .asClass(HttpResult.class).as(RxLife.asOnMain(this)).subscribe(result -> {
            // Only code 200 counts as success and closes the screen; any other code goes to
            // ErrorUtil with the server's message.
            if (200 == result.getCode()) {
                mLocationList.clear();
                ToastUtil.showShort(getApplicationContext(), result.getMessage());
                finish();
            } else {
                mLocationList.clear();
                ErrorUtil.errorHandleByCodeToast(CruiseActivity.this, result.getCode(), result.getMessage());
            }
        }, throwable -> {
            // The list is emptied on success, on an error code and on a request failure alike, so
            // a new cruise never carries this one's points.
            mLocationList.clear();
            ToastUtil.showShort(getApplicationContext(), throwable.getMessage());
        });
    }

    /**
     * 更新当前步数
     */
    private void updateStepCount() {
        // Shows mStepSum, the count since the baseline, not the service's total for the day.
        Log.e(TAG, "updateStepCount : " + mStepSum);
        mStep.setText(String.valueOf(mStepSum));
    }

    /**
     * Adds one second per run and redraws mTime; the first run is posted at once, so the display
     * reads 00:00:01 right after starting.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {

            currentMillis += 1000;

            mTime.setText(getFormatHMS(currentMillis));

            // With isPause set the chain ends after this run.
            if (!isPause) {
                //递归调用本runable对象，实现每隔一秒一次执行任务
                mTimeHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Turns milliseconds into zero-padded hours, minutes and seconds; e.g. 3,725,000 ms gives 3725
     * s, second 3725 % 60 = 5, minute 62 % 60 = 2, hour 1, so "01:02:05". Hours don't wrap, so 100
     * hours prints as 100.
     */
    public static String getFormatHMS(long time) {

        time = time / 1000;

        //单位秒
        int second = (int) (time % 60);
        //单位分
        int minute = (int) (time / 60 % 60);
        //单位时
        int hour = (int) (time / 3600);

        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 时间
     */
    private Handler mTimeHandler = new Handler();
    /**
     * Keeps the ticker from re-posting itself; set when a cruise ends, cleared when one starts.
     */
    private boolean isPause = false;
    /**
     * Elapsed cruise time in milliseconds, grown by the ticker in 1000 ms steps.
     */
    private long currentMillis = 0;

    /**
     * Handles a step poll by reading the service's current count, turning it into steps since
     * mStartStep, and re-arming itself.
     */
    class TodayStepCounterCall implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            //从计步Service获取现在距离0点的步数，然后更新UI
            if (msg.what == REFRESH_STEP_WHAT) {
                if (null != iSportStepInterface) {
                    // If the remote call fails, keeps the last reading once a baseline is set, else 0.
                    int step = mStartStep != 0 ? mStartStep + mStepSum : 0;
                    try {
                        step = iSportStepInterface.getCurrentTimeSportStep();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // A baseline of 0 counts as unset, so the first reading becomes the baseline;
                    // e.g. a reading of 1500 sets mStartStep to 1500 and mStepSum to 0, and a
                    // later 1520 gives mStepSum 20.
                    if (mStartStep == 0) {
                        mStartStep = step;
                    }
                    if (mStepSum != step) {
                        mStepSum = step - mStartStep;
                        updateStepCount();
                    }
                }
                // Re-arms even before the service is bound, so polling goes on until onDestroy
                // removes the messages.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    }
}
