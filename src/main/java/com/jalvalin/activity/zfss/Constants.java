package com.jalvalin.activity.zfss;

import android.Manifest;

/**
 * 全局常量
 */
public class Constants {

    /**
     * 运行时权限：定位（巡游），存储读写（选图、更新下载、缓存）
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
