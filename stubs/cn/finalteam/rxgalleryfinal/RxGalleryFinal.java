// Stand-in for the unavailable library RxGalleryFinal (cn.finalteam.rxgalleryfinal): only the members this app calls.
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.content.Intent;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;

import com.yalantis.ucrop.model.AspectRatio;

/** Builds a single-image pick (optionally cropped to an aspect ratio) and opens MediaActivity for it. */
public class RxGalleryFinal {

    private static RxBusResultDisposable<ImageRadioResultEvent> sSubscriber;

    private final Context mContext;
    private AspectRatio mAspectRatio;
    private boolean mCrop;

    private RxGalleryFinal(Context context) {
        mContext = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal radio() {
        return this;
    }

    public RxGalleryFinal cropAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatios) {
        mAspectRatio = aspectRatios[selectedByDefault];
        return this;
    }

    public RxGalleryFinal crop() {
        mCrop = true;
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType imageLoaderType) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<ImageRadioResultEvent> subscriber) {
        sSubscriber = subscriber;
        return this;
    }

    public void openGallery() {
        Intent intent = new Intent(mContext, MediaActivity.class);
        intent.putExtra(MediaActivity.EXTRA_CROP, mCrop);
        intent.putExtra(MediaActivity.EXTRA_ASPECT_RATIO, mAspectRatio);
        mContext.startActivity(intent);
    }

    /** The subscriber of the last opened gallery, told the pick by MediaActivity. */
    public static RxBusResultDisposable<ImageRadioResultEvent> getSubscriber() {
        return sSubscriber;
    }
}
