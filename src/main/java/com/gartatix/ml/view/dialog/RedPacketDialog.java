/*
 * Bottom dialog where the user enters a coin amount and sends it as a red packet to the given
 * account. The submit button checks the input, then sendRedPacket posts it to the server through
 * ApiClient. On HTTP 200, sendRedPacketMessage fetches a conversion value, sends the IM red-packet
 * message and posts the returned ChatInfo and a MessageEvent on EventBus. Subclasses supply
 * onAmountSent, which is called once the IM send reports a result. The constructor's
 * setActivityAlpha 0.7f call is undone by the 1.0f call in the overridden dismiss.
 */
package com.gartatix.ml.view.dialog;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.base.BaseBottomDialog;
import com.gartatix.ml.bean.ChatInfo;
import com.gartatix.ml.bean.ConvertInfo;
import com.gartatix.ml.bean.ErrorMessage;
import com.gartatix.ml.event.MessageEvent;
import com.gartatix.ml.im.IMMessageSender;
import com.gartatix.ml.media.DataUtils;
import com.gartatix.ml.ui.fragment.TopUpHintFragment;
import com.gartatix.ml.util.SpUtils;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

public abstract class  RedPacketDialog extends BaseBottomDialog {

    private EditText amountInput;

    /**
     * Kept for the soft-input toggle, the alpha reset and the top-up hint, each of which is given
     * the host activity.
     */
    private FragmentActivity activity;
    /**
     * Must be non-empty, or sendRedPacket returns without sending; sessionId is used only for the
     * IM message.
     */
    private String account;
    private String sessionId;

    public RedPacketDialog(@NonNull FragmentActivity context, String account, String sessionId) {
        super(context);

        this.activity = context;
        this.account = account;
        this.sessionId = sessionId;
        setActivityAlpha(context, 0.7f);
    }

    @Override
    public View createContentView() {
        return View.inflate(MyApplication.getAppContext(), R.layout.dialog_red_packet, null);
    }

    @Override
    public void initDialog(View view, final Dialog dialog) {
        amountInput = (EditText) findViewById(R.id.et_input_money);

        view.findViewById(R.id.bt_commint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String amount = amountInput.getText().toString().trim();
                // Empty input and a literal "0" get the enter-amount toast. Other text is parsed,
                // and a parse failure leaves amountInt at 0. So "abc" or "12.5" falls into the
                // under-88 branch and gets the minimum-amount toast.
                if (!TextUtils.isEmpty(amount) && !amount.equals("0")) {

                    int amountInt = 0;
                    try {
                        amountInt = Integer.valueOf(amount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (amountInt < 88) {
                        Toast.makeText(MyApplication.getAppContext(), "至少需要88个金币开启", Toast.LENGTH_SHORT).show();
                    } else {
                        // The amount is turned back into a string from the parsed int, so an input
                        // of "088" is sent as "88".
                        sendRedPacket("" + amountInt, amountInt);
                    }
                } else {
                    Toast.makeText(MyApplication.getAppContext(), "请输入金额", Toast.LENGTH_SHORT).show();
                }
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
    public void dismiss() {
        super.dismiss();
        setActivityAlpha(activity, 1.0f);
    }

    // 发送红包
    public void sendRedPacket(final String money, final int amount) {
        // The soft-input toggle runs first, even when the empty-account check below then returns
        // without sending.
        toggleSoftInput(activity, amountInput);

        // Falls back to an empty string when no user id is stored; the value is sent as is.
        final String userId = (String) SpUtils.get("user_id", "");
        if (TextUtils.isEmpty(account)) {
            return;
        }

        final View sendButton = findViewById(R.id.bt_commint);
        // Disabled to block a second submit while the request is running; onFinish turns it back
        // on whatever the outcome.
        sendButton.setEnabled(false);
        ApiClient.sendRedPacket(this, account, userId, money, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onFinish() {
                sendButton.setEnabled(true);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                int code = response.code();
                if (code == 200) {
                    sendRedPacketMessage(money, amount);
                } else if (code == 400) {
                    String body = response.body();
                    ErrorMessage errorMessage = null;
                    try {
                        errorMessage = new Gson().fromJson(body, ErrorMessage.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (errorMessage == null) {
                        return;
                    }
                    String errorCode = errorMessage.getError();
                    if ("20001".equals(errorCode)) {
                        TopUpHintFragment.showMessageDialog(activity);
                    }

                    dismiss();
                }
            }
        });
    }

    public void sendRedPacketMessage(final String money, final int amount) {
        // 3 is passed to getConvertInfo as is. The returned value is multiplied with the coin
        // amount by DataUtils, and the result is passed to the IM sender as the price.
        ApiClient.getConvertInfo(3, new JsonCallback<ConvertInfo>(ConvertInfo.class) {
            @Override
            public void onSuccess(ConvertInfo response) {
                String value = response.getValue();
                String price = DataUtils.getInstance().multiplyToPrice(money, value);
                ChatInfo chatInfo = IMMessageSender.getInstance().sendRedPacketWithContent(account, sessionId, "红包",
                        String.valueOf(price), money, new IMMessageSender.SendCallback() {
                            @Override
                            public void onSendResult(IMMessage imMessage, Boolean success) {
                                // Runs whether or not the IM send succeeded; the success flag
                                // travels in the MessageEvent for subscribers to check.
                                onAmountSent(amount);
                                MessageEvent messageEvent = new MessageEvent();
                                messageEvent.setMessage(imMessage);
                                messageEvent.setSuccess(success);
                                EventBus.getDefault().post(messageEvent);
                                dismiss();
                            }
                        });
                // The ChatInfo returned by the send call is posted at once, before the send result
                // arrives.
                EventBus.getDefault().post(chatInfo);
            }
        });
        // Dismisses as soon as the conversion request is issued, without waiting for its response;
        // the send callback calls dismiss again later.
        dismiss();
    }

    /**
     * Receives the integer coin amount that passed validation in the submit handler.
     */
    public abstract void onAmountSent(int price);
}
