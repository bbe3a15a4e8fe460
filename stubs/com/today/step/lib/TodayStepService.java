// Stand-in for the unavailable library TodayStepCounter (com.today.step.lib): only the members this app calls.
package com.today.step.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts today's steps from the step-counter sensor: the steps are the counter value minus the
 * value at today's first reading, kept with the date in preferences so a restart keeps them.
 */
public class TodayStepService extends Service implements SensorEventListener {

    private static final String KEY_DATE = "date";
    private static final String KEY_BASE = "base";
    private static final String KEY_STEPS = "steps";

    private SharedPreferences mPrefs;
    private SensorManager mSensorManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mPrefs = getSharedPreferences("today_step", Context.MODE_PRIVATE);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            mSensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ISportStepInterface.Stub() {
            @Override
            public int getCurrentTimeSportStep() {
                return today().equals(mPrefs.getString(KEY_DATE, "")) ? mPrefs.getInt(KEY_STEPS, 0) : 0;
            }
        };
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int counter = (int) event.values[0];
        String today = today();
        boolean sameDay = today.equals(mPrefs.getString(KEY_DATE, ""));
        int base = mPrefs.getInt(KEY_BASE, 0);
        int steps = mPrefs.getInt(KEY_STEPS, 0);
        if (!sameDay) {
            base = counter;
        } else if (counter < base) {
            // The counter restarted with the device: keep today's steps so far.
            base = counter - steps;
        }
        mPrefs.edit().putString(KEY_DATE, today).putInt(KEY_BASE, base).putInt(KEY_STEPS, counter - base).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        mSensorManager.unregisterListener(this);
        super.onDestroy();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
