package com.jalvalin.activity.zfss.activity;

import com.google.gson.reflect.TypeToken;
import com.jalvalin.activity.zfss.bean.News;

import java.util.List;

/**
 * Subclassing TypeToken keeps the List<News> element type for Gson.
 */
class KunShaNewsActivity$1 extends TypeToken<List<News>> {
    final KunShaNewsActivity activity;

    KunShaNewsActivity$1(KunShaNewsActivity activity) {
        this.activity = activity;
    }
}
