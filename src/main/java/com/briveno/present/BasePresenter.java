package com.briveno.present;

import java.lang.ref.WeakReference;

/**
 * Presenter base of the BaseMVCActivity screens. The view is held weakly and getView returns null
 * once the screen is gone.
 */
public class BasePresenter<V> {

    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
