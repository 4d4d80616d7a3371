/*
 * Holds the attached view through a weak reference, so getView returns null once the view is
 * detached or collected, and disposes the single stored Disposable on detach.
 */
package com.gartatix.ml.presenter.base;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class BasePresenter<T> {

    protected WeakReference<T> viewRef;

    protected Disposable disposable;

    public void attachView(T view) {
        this.viewRef = new WeakReference<T>(view);
    }

    public void detachView() {
        // Runs only while the view is still reachable; otherwise viewRef and the disposable are
        // left as they are.
        if (isViewAttached()) {

            if (disposable != null && !disposable.isDisposed()){
                disposable.dispose();
            }

            viewRef.clear();
            viewRef = null;
        }
    }

    public T getView() {
        return isViewAttached() ? viewRef.get() : null;
    }

    protected boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }
}
