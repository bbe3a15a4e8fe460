/*
 * Lets the Banner widget load its images through Glide, passing each path of any type straight to
 * Glide.load into the view.
 */
package com.jalvalin.activity.zfss.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class BannerGlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
