// Stand-in for the unavailable library RxGalleryFinal (cn.finalteam.rxgalleryfinal): only the members this app calls.
package cn.finalteam.rxgalleryfinal.rxbus.event;

/** Tells the subscriber a picture was picked; the app reads nothing from it (the crop goes to cropAfter). */
public class ImageRadioResultEvent {
}
