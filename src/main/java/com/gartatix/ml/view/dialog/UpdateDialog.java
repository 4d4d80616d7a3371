/*
 * Abstract update prompt that a subclass completes by implementing onUpdate, which the update
 * button calls. initDialog always wires the update button. When message is non-empty, it also
 * shows the message and wires the close icon. The close icon passes updateUrl to
 * ApiClient.requestUrl when that URL is non-empty, and then dismisses.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.base.BaseBottomDialog;

public abstract class UpdateDialog extends BaseBottomDialog {
    private Activity activity;
    private String message;
    private String updateUrl;
    public UpdateDialog(@NonNull Activity activity, String message, String updateUrl) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.updateUrl = updateUrl;
    }

    @Override
    public void initDialog(View view,Dialog dialog) {
        Button update = (Button) view.findViewById(R.id.bt_update_app);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdate();
            }
        });
        // With a null or empty message, the info text stays as the layout sets it and the close
        // icon gets no listener.
        if(TextUtils.isEmpty(message)) {
            return;
        }

        TextView tvUpdateInfo = (TextView) view.findViewById(R.id.tv_update_info);
        tvUpdateInfo.setText(message);

        View view2 = findViewById(R.id.iv_close);
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL request is skipped when updateUrl is null or empty, but the dialog still
                // closes.
                if(!TextUtils.isEmpty(updateUrl)) {
                    ApiClient.requestUrl(updateUrl);
                }
                dismiss();
            }
        });
    }

    @Override
    public View createContentView() {
        // Inflated with the application context rather than the activity passed to the
        // constructor.
        return View.inflate(MyApplication.getAppContext(), R.layout.dialog_update,null);
    }

    public abstract void onUpdate();
}
