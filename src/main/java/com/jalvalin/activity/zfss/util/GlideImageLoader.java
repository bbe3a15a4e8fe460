package com.jalvalin.activity.zfss.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.jalvalin.activity.zfss.R;

public class GlideImageLoader implements ImageLoader {

    public void displayImage(Activity activity, String path, final GFImageView imageView, Drawable defaultDrawable, int width, int height, boolean blur) {
        Glide.with(activity).load("file://" + path).into(new ImageViewTarget<Drawable>(imageView) {
            @Override
            protected void setResource(Drawable resource) {
                imageView.setImageDrawable(resource);
            }

            @Override
            public void setRequest(Request request) {
                imageView.setTag(R.id.adapter_item_tag_key, request);
            }

            @Override
            public Request getRequest() {
                // Returns null until setRequest has stored a request on this view.
                return (Request) imageView.getTag(R.id.adapter_item_tag_key);
            }
        });
    }

    public void clearMemoryCache() {
    }
}
