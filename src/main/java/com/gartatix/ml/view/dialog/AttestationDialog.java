/*
 * Bottom dialog that inflates the attestation layout and wires two controls: the submit button
 * calls the abstract onSubmit, which each subclass supplies, and the close icon dismisses the
 * dialog.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.View;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.base.BaseBottomDialog;

/**
 * 认证dialog
 */
public abstract class AttestationDialog extends BaseBottomDialog {

    public AttestationDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void initDialog(View contentView, Dialog dialog) {
        // The submit button is looked up in the content view passed in, so it must exist in
        // dialog_attestation.
        contentView.findViewById(R.id.bt_commint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public View createContentView() {
        // The view is inflated with the application context and no parent, so it takes no layout
        // params from a container.
        return View.inflate(MyApplication.getAppContext(), R.layout.dialog_attestation, null);
    }

    public abstract void onSubmit();
}
