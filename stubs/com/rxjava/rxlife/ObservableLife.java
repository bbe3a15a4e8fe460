// Stand-in for the unavailable RxLife library (com.rxjava.rxlife): only the members this app calls.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class ObservableLife<T> {

    private final Observable<T> upstream;
    private final Lifecycle lifecycle;

    ObservableLife(Observable<T> upstream, Lifecycle lifecycle) {
        this.upstream = upstream;
        this.lifecycle = lifecycle;
    }

    /** Call on the main thread. */
    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        CompositeDisposable holder = new CompositeDisposable();
        LifecycleEventObserver watcher = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) holder.dispose();
        };
        lifecycle.addObserver(watcher);
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) holder.dispose();
        holder.add(upstream.doFinally(() -> lifecycle.removeObserver(watcher)).subscribe(onNext, onError));
        return holder;
    }
}
