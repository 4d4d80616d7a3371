/*
 * Keeps a timestamp and a counter for a call timer view as plain state that callers set and read
 * through accessors. Both start at zero, and nothing in this class changes them on its own.
 */
package com.gartatix.ml.presenter;

import android.content.Context;

import com.gartatix.ml.contract.CallTimerContract;
import com.gartatix.ml.contract.CallTimerContract.CallTimerView;
import com.gartatix.ml.presenter.base.BasePresenter;

import java.lang.ref.WeakReference;

public class CallTimerPresenter extends BasePresenter<CallTimerView>
        implements CallTimerContract {

    private Context context;

    public CallTimerPresenter(Context context) {
        this.context = new WeakReference<>(context).get();
    }

    @Override
    public void startTimer() {

    }

    /**
     * Stays zero until setTimestamp is called; count behaves the same through setCount.
     */
    private long timestamp = 0;
    private int count = 0;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
