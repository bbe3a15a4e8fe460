/*
 * Shared handling for failed server responses, where code 401 means the stored login is no longer
 * valid. errorHandleByCode clears the saved user info, restarts at LoginActivity on a cleared task
 * stack and signs out. errorHandleByCodeToast shows the message and only clears the user info, and
 * errorHandleDataNullToast shows a fixed empty-data notice.
 */
package com.jalvalin.activity.zfss.util;

import android.app.Activity;
import android.content.Intent;

import com.jalvalin.activity.zfss.App;
import com.jalvalin.activity.zfss.activity.LoginActivity;

public class ErrorUtil {

    public static void errorHandleByCode(int code, Activity context) {

        // Any code other than 401 is ignored and nothing is shown.
        if (code == 401) {

            SharedPreferencesUtil.remove(context, "0476ActivityUserInfo");

            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            App.getInstance().signOut();
            context.finish();
        }
    }

    public static void errorHandleByCodeToast(Activity context, int code, String msg) {

        ToastUtil.showShort(context, msg);

        if (code == 401) {
            SharedPreferencesUtil.remove(context, "0476ActivityUserInfo");
        }
    }


    public static void errorHandleDataNullToast(Activity context) {

        ToastUtil.showShort(context, "服务器返回数据为空");
    }
}
