/*
 * Binds VideoListFragment's list, refresh layout and empty layout from the inflated view, and
 * clears those fields again on unbind.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class VideoListFragment_ViewBinding implements Unbinder {
    private VideoListFragment target;

    @UiThread
    public VideoListFragment_ViewBinding(VideoListFragment target, View source) {
        this.target = target;

        // Each view is looked up by id and cast to the field's type. A missing or wrongly typed
        // view throws, with the field name in the message.
        target.videolistRv = Utils.findRequiredViewAsType(source, R.id.videolist_rv, "field 'videolistRv'", RecyclerView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LoadingEmptyLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoListFragment target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videolistRv = null;
        target.srl = null;
        target.emptyLayout = null;
    }
}
