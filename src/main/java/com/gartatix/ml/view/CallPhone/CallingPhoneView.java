package com.gartatix.ml.view.CallPhone;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gartatix.ml.R;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

/**
 * The controls while a call is connected: the hang-up button.
 */
public class CallingPhoneView extends LinearLayout {

    public CallingPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_calling_phone, this);
    }

    /**
     * Shows the controls of the placed call; the hang-up button calls hangUpListener.
     */
    public void show(Activity activity, AVChatData data, OnClickListener hangUpListener) {
        findViewById(R.id.bt_call_hang_up).setOnClickListener(hangUpListener);
        setVisibility(View.VISIBLE);
    }
}
