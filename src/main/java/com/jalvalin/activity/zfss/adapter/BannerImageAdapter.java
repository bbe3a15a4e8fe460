package com.jalvalin.activity.zfss.adapter;

/**
 * Has no fields or methods, so it adds no binding behavior.
 */
public class BannerImageAdapter {
}
