/*
 * Asks the user to buy one voice message and, once the purchase succeeds, rewrites that message's
 * voicetype. show stores the message uuid, inUserId and a success listener. initViews reads the
 * arguments, makes the outer frame and the cancel button dismiss, and fetches the price. After the
 * price arrives, the confirm button checks the wallet. If coins fall short it opens a top-up
 * dialog; otherwise it buys the voice and changes voicetype "2" to "1" on the matching NIM
 * message, calling the listener for each message it changes.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ActionCallback;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.base.WCShowFragment;
import com.gartatix.ml.base.BaseFragmentHelper;
import com.gartatix.ml.bean.ConvertInfo;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.util.UserManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 偷听提示      购买
 */

public class VoiceHintFragment extends WCShowFragment {
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_commint)
    Button btCommint;
    @BindView(R.id.ll_open_locked)
    FrameLayout llOpenLocked;
    @BindView(R.id.tv_hint_content)
    TextView tvHintContent;

    public static final String KEY_UUID = "Uuid";
    public static final String KEY_IN_USER_ID = "inUserId";

    private String uuid;
    private String inUserId;

    /**
     * Not stored in the arguments; it is set through show before the dialog appears, and called
     * with btCommint as the view after each updated message.
     */
    private View.OnClickListener successListener;
    /**
     * Price string from the server. It stays null until loadPrice succeeds, and showPrice and
     * purchaseVoice both do nothing while it is empty.
     */
    private String price;

    public void setSuccessListener(View.OnClickListener successListener) {
        this.successListener = successListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        return dialog;
    }

    public static void show(FragmentManager fragmentManager, String uuid, String inUserId,
                            View.OnClickListener listener) {
        // A null manager returns without creating the dialog, so the listener is never called.
        if (fragmentManager == null) return;
        VoiceHintFragment fragment = new VoiceHintFragment();
        fragment.setSuccessListener(listener);
        Bundle bd = new Bundle();
        bd.putString(KEY_UUID, uuid);
        bd.putString(KEY_IN_USER_ID, inUserId);
        fragment.setArguments(bd);

        BaseFragmentHelper.show(fragment, fragmentManager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmemt_top_up_hint;
    }

    @Override
    public void initViews() {
        Bundle bd = getArguments();
        if (bd != null) {
            uuid = bd.getString(KEY_UUID);
            inUserId = bd.getString(KEY_IN_USER_ID);
        }

        loadPrice();
        // The outer frame and the cancel button only dismiss; neither makes a purchase request.
        llOpenLocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceHintFragment.this.dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceHintFragment.this.dismiss();
            }
        });
        // The confirm button gets its text now but its click listener only in showPrice, so taps
        // before the price arrives do nothing.
        btCommint.setText("偷听");
    }

    //查询偷听价格
    private void loadPrice() {
        ApiClient.getConvertInfo(6, new JsonCallback<ConvertInfo>(ConvertInfo.class) {
            @Override
            public void onSuccess(ConvertInfo data) {
                price = data.getValue();
                showPrice(price);
            }
        });
    }

    private void showPrice(String price) {
        // An empty price leaves both the hint text and the confirm button unchanged.
        if (TextUtils.isEmpty(price)) return;
        // For a price of "10" the hint reads 悄悄话10金币/条，是否偷听？.
        StringBuilder content = new StringBuilder(50);
        content.append("悄悄话");
        content.append(price);
        content.append("金币/条，是否偷听？");

        tvHintContent.setText(content.toString());
        btCommint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseVoice();
            }
        });
    }

    //购买语音
    private void purchaseVoice() {
        if (TextUtils.isEmpty(price)) return;
        // Fetches the current wallet so the deposit can be checked against the price before
        // buying.
        ApiClient.getUserWallet(UserManager.getInstance().getUserId(),new JsonCallback<UserWalletBean>(UserWalletBean.class) {
            @Override
            public void onSuccess(UserWalletBean data) {
                int price_d = 0;
                // A price that is not a whole number leaves price_d at 0, in which case only a
                // zero deposit leads to the top-up dialog.
                try {
                    price_d = Integer.valueOf(VoiceHintFragment.this.price);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With a price of 30, a deposit of 0 or 20 closes this dialog and opens the top-up
                // dialog, while 30 or more goes on to payForVoice.
                if (data.getDeposit() == 0 || data.getDeposit() < price_d) {
                    VoiceHintFragment.this.dismiss();
                    TopUpHintFragment.showMessageDialog(getActivity());
                } else {
                    payForVoice();
                }
            }
        });
    }

    private void payForVoice() {
        ApiClient.buyVoice(UserManager.getInstance().getUserId(), inUserId,  new ActionCallback() {
            @Override
            public void onResult(boolean isReconnect, int code) {
                // Only a true isReconnect counts as success; a false result shows nothing and
                // leaves the dialog open.
                if (isReconnect) {
                    showToast("购买成功");
                    markVoiceMessages();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                showToast("购买失败");
            }
        });
    }

    private void markVoiceMessages() {
        List<String> uuids = new ArrayList<>();
        uuids.add(uuid);
        // Looks up the stored NIM messages matching the single uuid from the arguments.
        List<IMMessage> imMessageList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);

        for (int i = 0; i < imMessageList.size(); i++) {
            IMMessage message = imMessageList.get(i);
            Map<String, Object> localExtension = message.getLocalExtension();
            if (localExtension == null) {
                // 获取远程扩展(推送中发过来的消息扩展)
                localExtension = message.getRemoteExtension();
            }

            // With no extension, type stays empty, so the audio check below fails and put is never
            // called on a null map.
            String type = "";
            if (localExtension != null) {
                type = (String) localExtension.get("voicetype");
            }
            Logger.d("voicetype :" + type);
            // Only audio messages whose voicetype is "2" are changed, to "1". The same map is
            // written as both the local and the remote extension before the update is saved.
            if (message.getMsgType().equals(MsgTypeEnum.audio) && "2".equals(type)){
                localExtension.put("voicetype", "1");
                message.setLocalExtension(localExtension);
                // 更新远程消息扩展
                message.setRemoteExtension(localExtension);

                NIMClient.getService(MsgService.class).updateIMMessage(message);

                if (successListener != null) {
                    successListener.onClick(btCommint);
                }
            }
        }
        // Dismisses whether or not any message matched.
        dismiss();
    }
}
