/*
 * Builds the footer row of a paged list in code, with a small spinner and a text side by side and
 * centered. setState switches which of them shows and what the text says. Normal hides the whole
 * footer. LoadMoreHelper reads and sets the state.
 */
package com.gartatix.ml.util.adapter.more;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The row under a paged list: empty while Normal, a spinner while the next page loads, a note
 * once the last page is in.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading
    }

    /**
     * Kept so that callers can read back the last state set; setState writes it first.
     */
    private State state = State.Normal;
    private ProgressBar progressBar;
    private TextView textView;

    public LoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp turned into pixels: at density 2.0 this is 24 px on each side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A small spinner style, so the spinner fits beside one line of text.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        // Padding only on the start side, to keep the text apart from the spinner.
        textView.setPadding(padding, 0, 0, 0);
        addView(textView);
        // Applies Normal at once, so a new footer starts hidden.
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        switch (state) {
            case Loading:
                // The spinner is made visible again here, because TheEnd may have hidden it.
                progressBar.setVisibility(View.VISIBLE);
                textView.setText("加载中...");
                setVisibility(View.VISIBLE);
                break;
            case TheEnd:
                progressBar.setVisibility(View.GONE);
                textView.setText("没有更多了");
                setVisibility(View.VISIBLE);
                break;
            default:
                // Normal hides the whole footer with GONE, so it takes no space at the end of the
                // list.
                setVisibility(View.GONE);
                break;
        }
    }
}
