/*
 * Lays one TextView over the inflated children to show a failure or empty message, and records
 * which state is shown. showContent hides it; showError and showEmpty set its text, show it and
 * bring it to the top. A tap passes the current state to the listener, so the screen can choose
 * between retrying and refreshing.
 */
package com.briveno.ui.view.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Layout that lays a state view over its content: a load failure or an empty result. Tapping the
 * state view reports the current state to the listener, e.g. to load again.
 */
public class LoadStateRelativeLayout extends IOSRelativeLayout {

    public enum LoadState {
        loaded, loaded_fail, loaded_empty
    }

    private LoadState state = LoadState.loaded;
    private TextView stateView;
    private OnStateViewClickListener listener;

    public LoadStateRelativeLayout(Context context) {
        this(context, null);
    }

    public LoadStateRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextColor(Color.parseColor("#999999"));
        stateView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        // Hidden at first, matching the initial loaded state.
        stateView.setVisibility(GONE);
        stateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps can arrive only while the view is visible, so the state passed is
                // loaded_fail or loaded_empty.
                if (listener != null) {
                    listener.onStateViewClick(state);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        // The state view is added only here, so it appears only when the layout is inflated from
        // XML.
        super.onFinishInflate();
        // Added last, so it covers the inflated content.
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showContent() {
        state = LoadState.loaded;
        stateView.setVisibility(GONE);
    }

    public void showError() {
        showState(LoadState.loaded_fail, "加载失败，点击重试");
    }

    public void showEmpty() {
        showState(LoadState.loaded_empty, "暂无数据，点击刷新");
    }

    private void showState(LoadState state, String text) {
        this.state = state;
        stateView.setText(text);
        stateView.setVisibility(VISIBLE);
        // Brought to the top again each time, so children added after inflation do not cover it.
        stateView.bringToFront();
    }

    public void setOnStateViewClickListener(OnStateViewClickListener listener) {
        this.listener = listener;
    }

    public interface OnStateViewClickListener {
        void onStateViewClick(LoadState state);
    }
}
