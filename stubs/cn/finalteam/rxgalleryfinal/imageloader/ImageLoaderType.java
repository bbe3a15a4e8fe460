// Stand-in for the unavailable library RxGalleryFinal (cn.finalteam.rxgalleryfinal): only the members this app calls.
package cn.finalteam.rxgalleryfinal.imageloader;

/** Which library loads the thumbnails; the stand-in always uses Glide. */
public enum ImageLoaderType {
    FRESCO
}
