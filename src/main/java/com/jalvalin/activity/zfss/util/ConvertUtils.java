package com.jalvalin.activity.zfss.util;

import com.jalvalin.activity.zfss.App;

public class ConvertUtils {

    public static int dp2px(int dpVal) {

        float scale = App.getInstance().getResources().getDisplayMetrics().density;

        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 gives 28 px.
        return (int) (dpVal * scale + 0.5f);
    }
}
