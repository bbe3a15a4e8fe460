// Stand-in for the unavailable Aliyun push SDK (com.alibaba.sdk.android.push): only the members this app calls.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** No push server here: registering gives this install a device id kept in the "push" preferences. */
public class CloudPushService {

    private final Context context;

    public CloudPushService(Context context) {
        this.context = context;
    }

    /** Calls back onSuccess with the device id. */
    public void register(Context context, CommonCallback callback) {
        callback.onSuccess(deviceId(context));
    }

    public String getDeviceId() {
        return deviceId(context);
    }

    private static String deviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        String id = sp.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
