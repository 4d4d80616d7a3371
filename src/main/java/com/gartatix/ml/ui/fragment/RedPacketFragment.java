/*
 * Dialog that sends a red packet of a typed amount to one user. show() passes the listener and
 * receiver directly and the target user id through the arguments. initViews reads that id, wires
 * the close and send buttons, focuses the amount field with the keyboard and, if a receiver was
 * given, shows its icon and nickname. A send posts the amount with the stored sender id. On HTTP
 * 200 a second request fetches conversion info and hands the amount and its value to the listener;
 * a 400 carrying one particular error string opens the top-up hint instead. The keyboard helpers
 * need the fragment attached to an activity.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.base.BaseFragmentHelper;
import com.gartatix.ml.base.WCShowFragment;
import com.gartatix.ml.bean.ConvertInfo;
import com.gartatix.ml.bean.ErrorMessage;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.util.SpUtils;

public class RedPacketFragment extends WCShowFragment {
    @BindView(R.id.iv_red_packet_close)
    ImageView ivRedPacketClose;
    @BindView(R.id.tv_red_packet_receiver)
    TextView tvRedPacketReceiver;
    @BindView(R.id.et_red_packet_number)
    EditText etRedPacketNumber;
    @BindView(R.id.fl_red_packet)
    FrameLayout flRedPacket;
    @BindView(R.id.bt_send_red_packet)
    Button btSendRedPacket;
    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    /**
     * Argument key for the target user id, read back in readArguments.
     */
    public final static String IN_USER_ID = "inUserId";
    private String targetUserId;
    private ImmersionBar immersionBar;
    /**
     * Set directly by show rather than through the arguments, so if the system recreates the
     * fragment only the target id survives. receiver and listener are then null, and both
     * initViews and notifyRedPacketSent check for that.
     */
    private UserInfoBean receiver;
    public interface RedPacketCallback {
        void onRedPacketSent(String redPacketNumber, String convertValue);
    }

    private RedPacketCallback listener;

    public void setListener(RedPacketCallback listener) {
        this.listener = listener;
    }

    public void setReceiver(UserInfoBean receiver) {
        this.receiver = receiver;
    }

    public static void show(FragmentManager manager,
                            String userId,

                            UserInfoBean receiver,
                            RedPacketCallback listener) {
        RedPacketFragment fragment = new RedPacketFragment();
        fragment.setListener(listener);
        fragment.setReceiver(receiver);
        Bundle bundle = new Bundle();
        bundle.putString(IN_USER_ID, userId);
        fragment.setArguments(bundle);
        BaseFragmentHelper.show(fragment, manager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The transparent window background leaves only the layout's own content visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        return dialog;
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) return;
        // A missing id becomes an empty string, and sendRedPacket then returns without sending.
        targetUserId = arguments.getString(IN_USER_ID, "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_redpacket;
    }

    @Override
    public void initViews() {
        immersionBar = ImmersionBar.with(this);
        // The status bar tint lasts until onDestroyView destroys the ImmersionBar.
        immersionBar.statusBarColor(android.R.color.darker_gray).init();
        readArguments();
        ivRedPacketClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(etRedPacketNumber);
                dismiss();
            }
        });
        btSendRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = etRedPacketNumber.getText().toString().trim();
                // Only empty text and the exact text "0" are refused with a toast; "00" or "0.5"
                // go on to sendRedPacket unchanged.
                if (TextUtils.isEmpty(number) || number.equals("0")) {
                    Toast.makeText(v.getContext(), "请输入金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendRedPacket(number);
            }
        });
        // Posted to the field's queue, so focus and the keyboard are requested after initViews has
        // returned.
        etRedPacketNumber.post(new Runnable() {
            @Override
            public void run() {
                etRedPacketNumber.requestFocus();
                showKeyboard(etRedPacketNumber);
            }
        });
        // Puts the cursor after any text already in the field.
        etRedPacketNumber.setSelection(etRedPacketNumber.getText().toString().length());
        // Without a receiver, the icon and name keep their layout defaults.
        if (receiver==null){
            return;
        }
        Glide.with(MyApplication.getAppContext()).load(receiver.getIcon()).into(ivUserIcon);

        tvRedPacketReceiver.setText(receiver.getNickName());
    }


    public void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }


    /**
     * 发送红包
     *
     * @param redPacketNumber 红包的金额
     */
    public void sendRedPacket(String redPacketNumber) {
        /*获取发送者id*/
        hideKeyboard(etRedPacketNumber);
        // The sender id is read from SpUtils under "user_id" and defaults to an empty string.
        String userId = (String) SpUtils.get("user_id", "");

        if (TextUtils.isEmpty(targetUserId)) {
            return;
        }
        // Disabled so repeat taps cannot start a second request while this one runs; onFinish
        // re-enables it, guarded against a null field.
        btSendRedPacket.setEnabled(false);
        ApiClient.sendRedPacket(this, targetUserId, userId, redPacketNumber,
                new StringCallback() {
                    @Override
                    public void onFinish() {
                        if (btSendRedPacket != null) btSendRedPacket.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        int code = response.code();
                        // On 200 the dialog closes at once. The listener is called only if the
                        // conversion-info request in notifyRedPacketSent also succeeds.
                        if (code == 200) {
                            notifyRedPacketSent(redPacketNumber);
                            dismiss();
                        } else {
                            // Codes other than 200 and 400 are ignored. For 400, a body that
                            // cannot be parsed leaves message null and returns, and any other
                            // error string leaves the dialog open.
                            if (code == 400) {
                                String result = response.body();
                                ErrorMessage message = null;
                                try {
                                    message = new Gson().fromJson(result, ErrorMessage.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (message == null) return;
                                if ("20001".equals(message.getError())) {
                                    TopUpHintFragment.showMessageDialog(getActivity());
                                    dismiss();
                                }
                            }
                        }
                    }
                });
    }

    public void notifyRedPacketSent(String redPacketNumber) {
        // The listener receives the original amount text plus convertInfo.getValue(); if this
        // request fails, the listener is never called.
        ApiClient.getConvertInfo(3, new JsonCallback<ConvertInfo>(ConvertInfo.class) {
            @Override
            public void onSuccess(ConvertInfo convertInfo) {
                if (listener != null) listener.onRedPacketSent(redPacketNumber, convertInfo.getValue());
                dismiss();
            }
        });
    }

    public void hideKeyboard(EditText et) {
        if (null == et) return;
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // showSoftInput and then hideSoftInputFromWindow act on the field's own window token. The
        // block below then hides the keyboard again through whichever view holds focus in the
        // activity.
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        //强制隐藏软件盘
        Activity context = getActivity();
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        int softInputMode = context.getWindow().getAttributes().softInputMode;
        // SOFT_INPUT_MASK_STATE keeps only the state bits. The second hide is skipped when the
        // window is already set to keep the keyboard hidden, or when nothing has focus.
        if ((softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (context.getCurrentFocus() == null) return;
            inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the status bar settings made in initViews.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
