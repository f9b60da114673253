// Stand-in for RxLife's com.rxjava.rxlife.ObservableLife (library not served): an Observable
// bound to a LifecycleOwner; results arrive on the main thread and stop once the owner is
// destroyed.
package com.rxjava.rxlife;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Subscribes upstream with results observed on the main thread, then, on the main thread, either
 * disposes at once if the owner is already destroyed or adds an observer that disposes at
 * ON_DESTROY; doFinally removes that observer when the stream ends or is disposed.
 */
public class ObservableLife<T> {

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public Disposable subscribe() {
        return subscribe(t -> { }, ObservableLife::onErrorMissing, () -> { });
    }

    public Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, ObservableLife::onErrorMissing, () -> { });
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError, () -> { });
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        LifecycleEventObserver[] observer = new LifecycleEventObserver[1];
        Action unbind = () -> runOnMain(() -> {
            if (observer[0] != null) owner.getLifecycle().removeObserver(observer[0]);
        });
        Disposable disposable = upstream
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(unbind)
                .subscribe(onNext, onError, onComplete);
        observer[0] = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    disposable.dispose();
                }
            }
        };
        runOnMain(() -> {
            if (disposable.isDisposed()) return;
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                disposable.dispose();
            } else {
                owner.getLifecycle().addObserver(observer[0]);
            }
        });
        return disposable;
    }

    private static void onErrorMissing(Throwable e) {
        RxJavaPlugins.onError(new OnErrorNotImplementedException(e));
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            AndroidSchedulers.mainThread().scheduleDirect(runnable);
        }
    }
}
