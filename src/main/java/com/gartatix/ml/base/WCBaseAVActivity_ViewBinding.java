/*
 * Binds each view-bound field of WCBaseAVActivity to the view with the matching id under a root
 * view, and clears all of them again in unbind.
 */
package com.gartatix.ml.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CallPhone.CallingPhoneView;
import com.gartatix.ml.view.CallPhone.WaitingCallPhoneView;
import com.opensource.svgaplayer.SVGAImageView;
import com.zhangyf.gift.RewardLayout;

public class WCBaseAVActivity_ViewBinding implements Unbinder {
    private WCBaseAVActivity target;

    @UiThread
    public WCBaseAVActivity_ViewBinding(WCBaseAVActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WCBaseAVActivity_ViewBinding(WCBaseAVActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails at once if an id is missing or the view is not the expected
        // type, so a layout lacking any of these views cannot bind.
        target.llgiftcontent = Utils.findRequiredViewAsType(source, R.id.llgiftcontent, "field 'llgiftcontent'", RewardLayout.class);
        target.viewCalling = Utils.findRequiredViewAsType(source, R.id.view_calling, "field 'viewCalling'", CallingPhoneView.class);
        target.viewWaiting = Utils.findRequiredViewAsType(source, R.id.view_waiting, "field 'viewWaiting'", WaitingCallPhoneView.class);
        target.waitcChronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'waitcChronometer'", Chronometer.class);
        target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", SVGAImageView.class);
        target.tvGiftNumber = Utils.findRequiredViewAsType(source, R.id.tv_gift_number, "field 'tvGiftNumber'", TextView.class);
        target.llGift = Utils.findRequiredViewAsType(source, R.id.ll_gift, "field 'llGift'", FrameLayout.class);
        target.cmGift = Utils.findRequiredViewAsType(source, R.id.cm_gift, "field 'cmGift'", Chronometer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WCBaseAVActivity t = this.target;
        // unbind works only once; a second call throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a later unbind hits the check above.
        this.target = null;
        t.llgiftcontent = null;
        t.viewCalling = null;
        t.viewWaiting = null;
        t.waitcChronometer = null;
        t.ivGift = null;
        t.tvGiftNumber = null;
        t.llGift = null;
        t.cmGift = null;
    }
}
