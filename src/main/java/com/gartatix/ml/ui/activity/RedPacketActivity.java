/*
 * Lets the user send a red packet of a typed amount to the user whose id came in the intent,
 * showing their own deposit as loaded from the wallet API. Sending takes two steps: sendRedPacket
 * posts the amount to the server, and only on HTTP 200 does sendMessage fetch a conversion value,
 * compute the displayed number and send the red-packet chat message through IMMessageSender. A 400
 * whose error is "20001" opens the top-up dialog instead. Results reach other screens through
 * EventBus: the ChatInfo right after sending and a MessageEvent when the send completes.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.google.gson.Gson;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.bean.ChatInfo;
import com.gartatix.ml.bean.ConvertInfo;
import com.gartatix.ml.bean.ErrorMessage;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.event.MessageEvent;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.im.IMMessageSender;
import com.gartatix.ml.media.DataUtils;
import com.gartatix.ml.ui.fragment.TopUpHintFragment;
import com.gartatix.ml.util.SpUtils;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送红包
 * 没有充值时，直接弹窗充值
 */

public class RedPacketActivity extends WCBaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_top_up)
    TextView ivTopUp;
    @BindView(R.id.et_red_packet_number)
    EditText etRedPacketNumber;
    @BindView(R.id.et_leave_word)
    EditText etLeaveWord;
    @BindView(R.id.tv_my_money)
    TextView tvMyMoney;
    @BindView(R.id.bt_send_red_packet)
    Button btSendRedPacket;

    /**
     * Receiver's display name, passed into the chat message.
     */
    private String userName;
    /**
     * Receiver id from the intent; sendRedPacket and sendMessage use this field, while the sender
     * id comes from SpUtils.
     */
    private String userId;

    public static void start(Activity context, String userId) {
        // Returns without starting anything when there is no context or no receiver id.
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        Intent intent = new Intent(context, RedPacketActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_packet;
    }

    @Override
    public void initView() {
        statusBarDarkFontById(R.id.fl_bar);
        userId = getStringParam("userId");
        userName = getStringParam("userName");
        // The balance is fetched on each open; tvMyMoney is only set when the request succeeds.
        loadBalance();
    }


    @OnClick({R.id.ll_back, R.id.iv_top_up, R.id.bt_send_red_packet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_top_up:
                MyPurseActivity2.start(1, this);
                break;
            case R.id.bt_send_red_packet:
                //发送红包
                String amount = etRedPacketNumber.getText().toString().trim();
                // Only an empty field or exactly "0" is rejected here; text such as "0.0" passes
                // on to the server.
                if (TextUtils.isEmpty(amount)||amount.equals("0")) {
                    Toast.makeText(RedPacketActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
                    break;
                }
                sendRedPacket(amount);
                break;
        }
    }

    /**
     * 发红包
     * <p/>
     * 发送请求给服务器
     */
    public void sendRedPacket(final String amount) {
        toggleSoftInput(etRedPacketNumber);
        // This local userId is the sender read from preferences and shadows the field; this.userId
        // is the receiver, and the call passes receiver first, sender second.
        final String userId = (String) SpUtils.get("user_id", "");
        if (TextUtils.isEmpty(this.userId)) {
            return;
        }
        ApiClient.sendRedPacket(this, this.userId, userId, amount, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                int code = response.code();
                // On 200 the screen finishes at once; the chat message itself is built later in
                // sendMessage's callback.
                if (code == 200) {
                    //发送消息 再关闭页面
                    sendMessage(amount);
                    finish();
                } else if (code == 400) {
                    String body = response.body();
                    ErrorMessage errorMessage = null;

                    // A body that isn't valid ErrorMessage JSON leaves errorMessage null, and the
                    // handler returns without feedback.
                    try {
                        errorMessage = new Gson().fromJson(body, ErrorMessage.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (errorMessage == null) {
                        return;
                    }

                    // Only this error value is handled, by showing the top-up dialog; other 400
                    // errors and other status codes show nothing.
                    if ("20001".equals(errorMessage.getError())) {
                        TopUpHintFragment.showMessageDialog(RedPacketActivity.this);
                    }
                }
            }
        });
    }

    public void sendMessage(final String amount) {

        // Fetches the conversion value for type 3; the message carries both the converted number
        // and the raw amount.
        ApiClient.getConvertInfo(3, new JsonCallback<ConvertInfo>(ConvertInfo.class) {
            @Override
            public void onSuccess(ConvertInfo convertInfo) {
                // number is already a String, so the String.valueOf below passes it through
                // unchanged.
                String number = DataUtils.getInstance().multiplyToPrice(amount, convertInfo.getValue());
                //获取用户设置的留言，如果没填 默认填写
                String words = etLeaveWord.getText().toString().trim();
                if (TextUtils.isEmpty(words)) {
                    words = "我养你啊~";
                }
                // Uses the receiver field userId and userName; the returned ChatInfo is posted
                // right away, before the send result, and the MessageEvent follows in
                // onSendResult.
                ChatInfo chatInfo = IMMessageSender.getInstance()
                        .sendRedPacketWithContent(userId, userName, words, String.valueOf(number), amount, new IMMessageSender.SendCallback() {
                            @Override
                            public void onSendResult(IMMessage message, Boolean isSuccess) {
                                MessageEvent event = new MessageEvent();
                                event.setMessage(message);
                                event.setSuccess(isSuccess);
                                EventBus.getDefault().post(event);
                                finish();
                            }
                        });
                EventBus.getDefault().post(chatInfo);
            }
        });

    }

    private void loadBalance() {
        // The stored "user_id" is the current user, so the deposit shown is the sender's own.
        String userId = (String) SpUtils.get("user_id", "");
        ApiClient.getUserWallet(userId, new JsonCallback<UserWalletBean>(UserWalletBean.class) {
            @Override
            public void onSuccess(UserWalletBean userWalletBean) {
                tvMyMoney.setText(String.valueOf(userWalletBean.getDeposit()));
            }
        });
    }
}
