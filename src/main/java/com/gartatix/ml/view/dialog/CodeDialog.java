/*
 * Runs a two-step phone verification dialog. The get-code button checks the number, greys itself
 * out and asks the server to send a code. On success it hands the button to a 60 second countdown,
 * and on failure it restores the button. The submit button checks the phone and code, disables
 * itself while validateVerificationCode runs, and restores itself in onFinish. build() must run
 * before show() and the setters, which use the dialog it creates.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.util.ClickUtil;
import com.gartatix.ml.util.CountDownTimerButton;
import com.gartatix.ml.util.PhoneValidator;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.util.ViewUtils;

public class CodeDialog {

    private Activity activity;
    private Dialog dialog;
    private Display display;
    private LinearLayout contentLayout;
    private TextView getCodeButton, submitButton;
    private EditText phoneInput, codeInput;
    private ImageView closeButton;
    private CountDownTimerButton countDownTimer;
    /**
     * Public, and also set through setVerifiedListener. When it is null, a successful check only
     * closes the dialog.
     */
    public OnVerifiedListener verifiedListener;

    public CodeDialog(Activity activity) {
        this.activity = activity;
        this.display = ((WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public CodeDialog build() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_code, null);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        getCodeButton = (TextView) view.findViewById(R.id.tv_getcode);
        submitButton = (TextView) view.findViewById(R.id.tv_submit);
        phoneInput = (EditText) view.findViewById(R.id.et_phone);
        codeInput = (EditText) view.findViewById(R.id.et_code);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);

        setupListeners();

        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The panel width is 74.6% of the display width, so a 1080 px display gives 805 px after
        // truncation to int.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.746),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    private void setupListeners() {

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submitButton only supplies a view to hide the keyboard from, before the dialog
                // is cancelled.
                ViewUtils.hideKeyboard(submitButton);
                dismiss();
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ClickUtil.isFastClick flags is ignored, so quick repeated taps do not
                // each send a code request.
                if (ClickUtil.isFastClick()) return;
                onGetCodeClicked();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) return;

                // The keyboard is hidden before validation, so it closes even when a toast then
                // reports bad input.
                ViewUtils.hideKeyboard(submitButton);
                onSubmitClicked();
            }
        });
    }

    private void onGetCodeClicked() {
        String phone = phoneInput.getText().toString().trim();
        // Empty or non-mobile input stops here with a toast, and the button stays enabled.
        if (!PhoneValidator.isMobile(phone) || TextUtils.isEmpty(phone)) {
            ToastUtil.show(activity, "请输入有效手机号");
            return;
        }

        // The button is disabled before the request starts. It stays disabled until the countdown
        // or resetGetCodeButton changes it.
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(ContextCompat.getColor(activity, R.color.gray_9b));
        getCodeButton.setBackgroundResource(R.drawable.shape_corner5_solid_graye5);
        getCodeButton.setText("获取中");

        sendVerifyCode(phone);
    }

    public void sendVerifyCode(String phone) {
        ApiRequests.sendVerificationCode(phone, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                startCountdown();
            }

            @Override
            public void onFail(final int errorCode, final String errorMsg) {
                // Restores the red, enabled state so the user can request a code again after a
                // failure.
                resetGetCodeButton();
                ToastUtil.show(activity, errorMsg);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void startCountdown() {
        // Each successful send creates a new CountDownTimerButton with a 60,000 ms span and a
        // 1,000 ms step, driving getCodeButton.
        countDownTimer = new CountDownTimerButton(this.activity, 1000 * 60, 1000, getCodeButton);
        countDownTimer.start();
    }

    public void resetGetCodeButton() {
        // Undoes the grey "获取中" state that onGetCodeClicked applied.
        getCodeButton.setText("获取验证码");
        getCodeButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
        getCodeButton.setBackgroundResource(R.drawable.shape_corner5_solid_red);
        getCodeButton.setEnabled(true);
    }

    public void resetSubmitButton() {
        submitButton.setEnabled(true);
        submitButton.setText("提交");
        submitButton.setBackgroundResource(R.drawable.shape_corner5_solid_red);
    }

    private void onSubmitClicked() {
        final String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();

        // The phone is checked before the code, so when both are invalid only the phone message is
        // shown.
        if (TextUtils.isEmpty(phone) || !PhoneValidator.isMobile(phone)) {
            ToastUtil.show(activity, "请输入有效手机号");
            return;
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show(activity, "验证码不能为空");
            return;
        }

        // Grey and disabled while validating, which blocks a second submission until onFinish
        // calls resetSubmitButton.
        submitButton.setEnabled(false);
        submitButton.setText("验证中");
        submitButton.setBackgroundResource(R.drawable.shape_corner5_solid_grayb2);

        submitPhoneAndCode(phone, code);
    }

    public void submitPhoneAndCode(final String phone, String code) {
        ApiRequests.validateVerificationCode(phone, code, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                // The dialog closes before the listener runs. The listener gets the trimmed phone
                // that was submitted, not whatever the field holds now. It is dismissed, not
                // cancelled, so a cancel listener hears only the close button.
                dialog.dismiss();
                if (verifiedListener != null) {
                    verifiedListener.onVerified(phone);
                }
            }

            @Override
            public void onFail(final int errorCode, final String errorMsg) {
                // A rejected code leaves the dialog open with the server's message shown, so the
                // user can correct the code and submit again.
                ToastUtil.show(activity, errorMsg);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                resetSubmitButton();
            }
        });
    }

    public CodeDialog setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        return this;
    }

    public CodeDialog setCanceledOnTouchOutside(boolean isCancelable) {
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    public CodeDialog setCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    /**
     * 如果Activity已经结束,则dialog不能显示
     */
    public void show() {
        if (activity instanceof Activity) {
            if (activity.isFinishing()) return;
        }
        dialog.show();
    }

    /**
     * Before build() the dialog is still null and this does nothing.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public CodeDialog setVerifiedListener(OnVerifiedListener verifiedListener) {
        this.verifiedListener = verifiedListener;
        return this;
    }

    public interface OnVerifiedListener {
        void onVerified(String phone);
    }
}
