/*
 * Confirmation dialog for paying to unlock a private photo or short video that was sent in a chat
 * message. show puts the target user id, the message uuid and the image-or-video flag into the
 * arguments and keeps the listener in a field. initViews reads the arguments back, sets the title
 * and fetches the price for that kind. Confirming calls the unlock API; on success the local chat
 * messages with that uuid get their extension flag switched to unlocked, are saved, and the
 * listener is told so the chat can redraw. A 400 reply carrying error "20001" opens the top-up
 * prompt instead.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.model.Response;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ActionCallback;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.base.DismissListener;
import com.gartatix.ml.base.WCDialogFragment;
import com.gartatix.ml.bean.ErrorMessage;
import com.gartatix.ml.bean.GoodsPrice;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.SpUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenLockImageFragmemt extends WCDialogFragment {
    public static final String USER_ID_KEY = "INUSERID";
    public static final String UUID_KEY = "Uuid";
    public static final String IS_IMG_KEY = "isImg";
    @BindView(R.id.tv_open_locked_money)
    TextView tvOpenLockedMoney;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_commint)
    Button btCommint;
    @BindView(R.id.ll_open_locked)
    FrameLayout llOpenLocked;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Filled by loadArguments; all three keep their defaults when the dialog has no arguments.
     */
    private String userId;
    private String uuid;
    private boolean isImg;
    /**
     * Held only in memory, so a dialog the system recreates has no listener and a successful
     * unlock then sends no redraw notice.
     */
    private DismissListener callback;

    public void setCallback(DismissListener callback) {
        this.callback = callback;
    }

    /**
     * The ids and flag go into the Bundle and survive recreation; the listener is set directly on
     * the instance and does not.
     */
    public static void show(boolean isImg, FragmentManager fragmentManager, String userId, String uuid,
                            DismissListener listener) {
        OpenLockImageFragmemt fragmemt = new OpenLockImageFragmemt();
        fragmemt.setCallback(listener);
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID_KEY, userId);
        bundle.putString(UUID_KEY, uuid);
        bundle.putBoolean(IS_IMG_KEY, isImg);
        fragmemt.setArguments(bundle);
        fragmemt.show(fragmentManager, "");
    }

    /**
     * Must run after the views are bound because it writes tvTitle. Missing keys fall back to ""
     * for both ids and to false for isImg, which picks the video title and the video price.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        // With no arguments the ids stay null, the title keeps its layout text and isImg stays
        // false.
        if (args == null) {
            return;
        }
        userId = args.getString(USER_ID_KEY, "");
        uuid = args.getString(UUID_KEY, "");
        isImg = args.getBoolean(IS_IMG_KEY);

        if (isImg) {
            tvTitle.setText("你确定要看收费私照吗？");
        } else {
            tvTitle.setText("你确定要看收费短视频吗？");
        }
    }

    @Override
    public void initViews() {
        // Runs first so that isImg is known before the price request below picks its endpoint.
        loadArguments();
        // Tapping the surrounding frame or cancel only closes the dialog; only confirm reaches the
        // server.
        llOpenLocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btCommint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitUnlock();
            }
        });
        // The kind decides which price call is made; either reply is shown through setMoneyText.
        if (isImg) {
            ApiClient.getGoodsPrice(2, new JsonCallback<GoodsPrice>(GoodsPrice.class) {
                @Override
                public void onSuccess(GoodsPrice goodsPrice) {
                    String goldPrice = goodsPrice.getValue();
                    setMoneyText(goldPrice);
                }
            });
        } else {
            ApiClient.getShortVideoPrice(false, new JsonCallback<GoodsPrice>(GoodsPrice.class) {
                @Override
                public void onSuccess(GoodsPrice goodsPrice) {
                    String goldPrice = goodsPrice.getValue();
                    setMoneyText(goldPrice);
                }
            });
        }
    }

    /**
     * A reply can arrive after dismissal, when unbind has nulled the view, so a null view is
     * skipped; an empty price leaves whatever text the layout already shows.
     */
    private void setMoneyText(String goldPrice) {
        if (tvOpenLockedMoney == null) {
            return;
        }
        if (TextUtils.isEmpty(goldPrice)) {
            return;
        }
        tvOpenLockedMoney.setText(goldPrice);
    }

    //提交解锁
    private void submitUnlock() {
        // The viewer's own id is read from SpUtils under "user_id", defaulting to ""; the content
        // kind is sent as 1 for an image and 3 for a video.
        String myUserId = (String) SpUtils.get("user_id", "");
        ApiClient.unlockContent(myUserId, userId, isImg ? 1 : 3, new ActionCallback() {
            @Override
            public void onResult(boolean isSucceed, int userStauts) {
                // A reply with isSucceed false does nothing and leaves the dialog open; userStauts
                // is not used.
                if (isSucceed) {
                    unlockMessages();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Only a 400 whose body parses to error "20001" is handled, by opening the top-up
                // dialog and closing this one; every other failure leaves this dialog open with no
                // message.
                if (response.code() == 400) {
                    ErrorMessage errorMessage = JsonUtil.fromJson(response.body(), ErrorMessage.class);
                    if (errorMessage != null && "20001".equals(errorMessage.getError())) {
                        TopUpHintFragment.showMessageDialog(getActivity());
                        dismiss();
                    }
                }
            }
        });
    }

    //解锁对应的私照或短视频消息
    private void unlockMessages() {
        // Uses the blocking query for this single uuid, so it runs on the calling thread. Each
        // matching message is marked by kind, and the dialog closes even when nothing matched.
        List<String> uuids = new ArrayList<>();
        uuids.add(uuid);
        List<IMMessage> oldMsgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        for (int i = 0; i < oldMsgs.size(); i++) {
            IMMessage oldMsg = oldMsgs.get(i);
            if (isImg) {
                markImageUnlocked(oldMsg);
            } else {
                markVideoUnlocked(oldMsg);
            }
        }
        dismiss();
    }

    //设置图片解锁状态
    private void markImageUnlocked(IMMessage oldMsg) {
        // Prefers the local extension, then the remote one, then a fresh map, so the flag is added
        // to whichever map the message already carries.
        Map<String, Object> localExtension = oldMsg.getLocalExtension();
        if (localExtension == null) {
            localExtension = oldMsg.getRemoteExtension();
        }
        if (localExtension == null) {
            localExtension = new HashMap<>();
        }
        // -1 stands for a missing or non-Integer value and counts as still locked; for example a
        // message whose only map is the remote one holding imagetype 0 ends up with imagetype 1.
        int imageType = -1;
        if (localExtension.get("imagetype") instanceof Integer) {
            imageType = (int) localExtension.get("imagetype");
        }
        // Skips non-image messages and those already at 1, so repeating an unlock neither rewrites
        // the message nor calls the listener again.
        if (oldMsg.getMsgType().equals(MsgTypeEnum.image) && imageType != 1) {
            localExtension.put("imagetype", 1);
            // The same map becomes both the local and the remote extension and is persisted with
            // updateIMMessage before the listener fires, so a redraw reads the new value; the
            // listener fires once per changed message.
            oldMsg.setLocalExtension(localExtension);
            oldMsg.setRemoteExtension(localExtension);
            NIMClient.getService(MsgService.class).updateIMMessage(oldMsg);
            if (callback != null) {
                callback.onDismiss(); //图片状态修改完成 通知刷新
            }
        }
    }

    //设置短视频解锁状态 shortVideoType:1解锁
    private void markVideoUnlocked(IMMessage oldMsg) {
        Map<String, Object> localExtension = oldMsg.getLocalExtension();
        if (localExtension == null) {
            localExtension = oldMsg.getRemoteExtension();
        }
        // The "2" default applies only when the message has no extension at all. When a map exists
        // its value is read as-is, and a missing key yields null, which fails the check below and
        // leaves the message unchanged.
        String shortVideoType = "2";
        if (localExtension != null) {
            shortVideoType = (String) localExtension.get("shortVideoType");
        } else {
            localExtension = new HashMap<>();
        }
        // Only video messages at "2" are switched to "1"; like the image path it writes both
        // extensions, persists, then notifies once per changed message.
        if (oldMsg.getMsgType().equals(MsgTypeEnum.video) && "2".equals(shortVideoType)) {
            localExtension.put("shortVideoType", "1");
            oldMsg.setLocalExtension(localExtension);
            oldMsg.setRemoteExtension(localExtension);
            NIMClient.getService(MsgService.class).updateIMMessage(oldMsg);
            if (callback != null) {
                callback.onDismiss(); //视频状态修改完成 通知刷新
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmemt_openlockimage;
    }
}
