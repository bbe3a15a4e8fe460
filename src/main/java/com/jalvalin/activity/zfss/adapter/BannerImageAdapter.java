/*
 * Declares an empty class that holds no state and binds no views.
 */
package com.jalvalin.activity.zfss.adapter;

public class BannerImageAdapter {
}
