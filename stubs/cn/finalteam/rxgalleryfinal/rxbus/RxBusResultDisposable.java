// Stand-in for the unavailable library RxGalleryFinal (cn.finalteam.rxgalleryfinal): only the members this app calls.
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

/** Receives the picked result through onNext, handed to onEvent. */
public abstract class RxBusResultDisposable<T> extends DisposableObserver<T> {

    protected abstract void onEvent(T t) throws Exception;

    @Override
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("RxBusResultDisposable", "onEvent failed", e);
    }

    @Override
    public void onComplete() {
    }
}
