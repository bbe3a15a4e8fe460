// Stand-in for the unavailable library RxGalleryFinal (cn.finalteam.rxgalleryfinal): only the members this app calls.
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IRadioImageCheckedListener {

    /** Called with the cropped image File. */
    void cropAfter(Object t);

    boolean isActivityFinish();
}
