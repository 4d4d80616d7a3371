/*
 * Builds the recording dialog once from its layout and keeps the volume bar and the label. The
 * show methods change only those two views. show resets the dialog to the recording state before
 * it opens it.
 */
package com.gartatix.ml.util.audio;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartatix.ml.R;

/**
 * The dialog shown while a hold-to-talk button records: the volume level and what letting go
 * will do.
 */
public class RecordDialogManager {

    private Dialog dialog;
    private ProgressBar volumeBar;
    private TextView label;

    public RecordDialogManager(Context context) {
        // The dialog is made once and reused each time show is called.
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recorder, null);
        volumeBar = (ProgressBar) view.findViewById(R.id.record_volume);
        label = (TextView) view.findViewById(R.id.record_label);
        dialog.setContentView(view);
    }

    public void show() {
        // Resets the bar and the label first, so a dialog reopened after the cancel or too-short
        // states starts in the recording state.
        showRecording();
        dialog.show();
    }

    public void showRecording() {
        volumeBar.setVisibility(View.VISIBLE);
        label.setText(R.string.str_record_slide_cancel);
    }

    public void showWantToCancel() {
        // INVISIBLE keeps the bar's space, so the dialog does not change size between states.
        volumeBar.setVisibility(View.INVISIBLE);
        label.setText(R.string.str_recorder_want_cancel);
    }

    public void showTooShort() {
        volumeBar.setVisibility(View.INVISIBLE);
        label.setText(R.string.str_record_too_short);
    }

    /**
     * level: 1 to 7.
     */
    public void updateVolume(int level) {
        volumeBar.setProgress(level);
    }

    public void dismiss() {
        // Safe to call when the dialog is not showing; in that case nothing happens.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
