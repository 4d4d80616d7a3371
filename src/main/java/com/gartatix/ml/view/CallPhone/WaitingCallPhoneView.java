package com.gartatix.ml.view.CallPhone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gartatix.ml.R;

/**
 * The controls while a call rings: hang up, and for an incoming call also answer.
 */
public class WaitingCallPhoneView extends LinearLayout {

    public WaitingCallPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_waiting_call_phone, this);
    }

    /**
     * incoming shows the answer button; an outgoing call can only be hung up.
     */
    public void setListeners(boolean incoming, OnClickListener hangUpListener, OnClickListener answerListener) {
        findViewById(R.id.bt_wait_hang_up).setOnClickListener(hangUpListener);
        View answer = findViewById(R.id.bt_wait_answer);
        answer.setOnClickListener(answerListener);
        answer.setVisibility(incoming ? View.VISIBLE : View.GONE);
    }
}
