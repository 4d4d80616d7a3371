/*
 * Shows a short-lived notification dialog for the latest P2P message from a RecentContact.
 * showMessage picks one of two routes. When the recent content is the custom-message placeholder,
 * showHistory asynchronously fetches the newest message, and showExtensionMessage turns its
 * remote-extension "type" into a label. Otherwise the dialog is built straight from the contact.
 * initDialog fills in the avatar, the text (customText takes priority over the contact content)
 * and the sender nickname. Its button clears unread, sends a read receipt through loadHistory and
 * opens ChatActivity, and the dialog closes itself 3000 ms after it appears.
 */
package com.gartatix.ml.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gartatix.ml.R;
import com.gartatix.ml.base.BaseBottomDialog;
import com.gartatix.ml.im.IMMessageSender;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;
import java.util.Map;

public class MessageDialog2 extends BaseBottomDialog {
    /**
     * Contact this dialog describes; its contact id drives the avatar lookup, the unread clearing,
     * the history query and the chat launch.
     */
    private RecentContact contact;
    /**
     * Text that replaces the contact content when it is non-null. showExtensionMessage passes ""
     * rather than null for unknown types, so those show an empty line instead of the contact
     * content.
     */
    private String customText;

    public String getCustomText() {
        return customText;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }

    public static void showMessage(@NonNull Context context,@NonNull RecentContact contact) {
        String content = contact.getContent();
        // Trimming lets the placeholder match even with surrounding whitespace; null or empty
        // content falls to the direct dialog branch.
        if(!TextUtils.isEmpty(content) && content.trim().equals("[自定义消息]")) {
            showHistory(context, contact);
        }else {
            final MessageDialog2 dialog = new MessageDialog2(context, contact);
            dialog.showAtTop(dialog).show();
        }
    }

    public MessageDialog2(@NonNull Context context, @NonNull RecentContact contact) {
        super(context);
        this.contact = contact;
        // Null here makes initDialog fall back to contact.getContent().
        this.customText = null;
    }

    public MessageDialog2(@NonNull Context context, @NonNull RecentContact contact, String customText) {
        super(context);
        this.contact = contact;
        this.customText = customText;
    }

    @Override
    public View createContentView() {
        View contentView = View.inflate(getContext(), R.layout.toast_text_message, null);
        return contentView;
    }

    @Override
    public void initDialog(final View view, Dialog dialog) {
        final String accountId = contact.getContactId();
        String content = contact.getContent();
        String fromNick = contact.getFromNick();
        // getUserInfo can return null (handled below), in which case a null URL is handed to
        // Glide.
        UserInfo info = NIMClient.getService(UserService.class).getUserInfo(accountId);
        ImageView ivMessageIcon = (ImageView) view.findViewById(R.id.iv_message_icon);
        String url = info == null ? null : info.getAvatar();
        Glide.with(getContext()).load(url).into(ivMessageIcon);
        TextView tvMessageContent = (TextView) view.findViewById(R.id.tv_message_content);
        // Example: customText "" still takes this branch's else side and shows empty text, while
        // customText null shows the content, or "" when the content is null too.
        if(customText == null) {
            tvMessageContent.setText(content == null ? "" : content);
        }else {
            tvMessageContent.setText(customText);
        }
        TextView tvMessageName = (TextView) view.findViewById(R.id.tv_message_name);
        tvMessageName.setText(fromNick == null ? "" : fromNick);
        Button button = (Button) view.findViewById(R.id.bt_message_text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the field at click time; it is the same id as the captured accountId,
                // since contact is only set in the constructors.
                String contactId = MessageDialog2.this.contact.getContactId();
                // Unread is cleared before the chat opens. loadHistory is asynchronous, so
                // ChatActivity starts without waiting for the receipt.
                NIMClient.getService(MsgService.class).clearUnreadCount(contactId, SessionTypeEnum.P2P);
                loadHistory(contactId);
                ChatActivity.start(v.getContext(), accountId);
            }
        });
        // The timer starts when the dialog is shown, not when it is built, so the full 3000 ms
        // counts from display.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 显示3秒后自动关闭
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Window dialogWindow = getWindow();
                        // With no window, the dialog is not attached any more, so dismissal is
                        // skipped.
                        if(dialogWindow == null) {
                            return;
                        }
                        // Any exception from a late dismiss is printed and swallowed so the
                        // delayed runnable cannot crash the app.
                        try{
                            dismiss();
                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 3000);
            }
        });
        // The extension is only logged as JSON; it has no effect on what the dialog shows.
        Map map = contact.getExtension();
        if(map != null) {
            Gson gson = new Gson();
            com.orhanobut.logger.Logger.d("map :" + gson.toJson(map),new Object[0]);
        }
    }

    private void loadHistory(String accountId) {
        // An empty message anchored at the current time, with QUERY_OLD and a limit of 1, asks for
        // the newest P2P message before now.
        IMMessage start = MessageBuilder.createEmptyMessage(accountId, SessionTypeEnum.P2P, System.currentTimeMillis());
        NIMClient.getService(MsgService.class).queryMessageListEx(start, QueryDirectionEnum.QUERY_OLD, 1, false)
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object param) {
                        List<IMMessage> items = (List<IMMessage>) param;
                        if(items == null || items.size() == 0) {
                            return;
                        }
                        IMMessage message = items.get(0);
                        // The latest message's sender is used as the receipt target, and the whole
                        // one-item list is passed along.
                        String accountId = message.getFromAccount();
                        IMMessageSender.getInstance().sendReadReceipt(items, accountId);
                    }
                    @Override
                    public void onFailed(int code) { }

                    @Override
                    public void onException(Throwable exception) { }
                });
    }

    public static void showHistory(@NonNull final Context context, @NonNull final RecentContact contact) {
        String accountId = contact.getContactId();
        // Same newest-message query as loadHistory. Here, if nothing comes back or the query
        // fails, no dialog is shown at all.
        IMMessage start = MessageBuilder.createEmptyMessage(accountId, SessionTypeEnum.P2P, System.currentTimeMillis());
        NIMClient.getService(MsgService.class).queryMessageListEx(start, QueryDirectionEnum.QUERY_OLD, 1, false)
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object param) {
                        List<IMMessage> items = (List<IMMessage>) param;
                        if(items == null || items.size() == 0) {
                            return;
                        }
                        IMMessage message = items.get(0);
                        showExtensionMessage(context, contact, message);
                    }
                    @Override
                    public void onFailed(int code) { }

                    @Override
                    public void onException(Throwable exception) { }
                });
    }

    public static void showExtensionMessage(@NonNull final Context context, @NonNull final RecentContact contact,IMMessage message) {
        if(message == null) {
            return;
        }
        // Both a null message and a missing remote extension end the flow without a dialog.
        Map<String,Object> map = message.getRemoteExtension();
        if(map == null) {
            return;
        }
        // String.valueOf turns a missing key into "null", which matches neither branch and leaves
        // customText as "".
        String type = String.valueOf(map.get("type"));
        String customText = "";
        // "gift" gives the gift label, "red" the red-packet label, and any other type gives empty
        // text.
        if(type.equals("gift")) {
            customText = "礼物消息";
        }else if(type.equals("red")) {
            customText = "红包消息";
        }
        final MessageDialog2 dialog = new MessageDialog2(context, contact, customText);
        dialog.showAtTop(dialog).show();
    }
}
