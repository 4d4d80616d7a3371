package com.gartatix.ml.ui.adapter;

import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.StringCallback;
import com.gartatix.ml.bean.OfficialUser;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.im.message.OfficialUserCache;
import com.gartatix.ml.util.TimeFormatter;
import com.gartatix.ml.view.CircleImageView;
import com.netease.nim.avchatkit.common.util.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Abstract adapter for recent IM conversations. Each row shows a name, avatar, time, one-line
 * preview and unread badge. Subclasses decide what a delete tap and a row tap do.
 */
public abstract class RecentContactAdapter2 extends BaseQuickAdapter<RecentContact, BaseViewHolder> {

    private int deleteBackgroundRes = -1;
    private RequestManager requestManager;

    public abstract void onDeleteItem(int position, RecentContact item);

    public abstract void onItemClick(int position, RecentContact item);

    public RecentContactAdapter2(@Nullable List<RecentContact> data) {
        super(R.layout.item_message, data);
    }

    public void setDeleteBackgroundRes(@ColorRes int deleteBackgroundRes) {
        this.deleteBackgroundRes = deleteBackgroundRes;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RecentContact item) {
        final int adapterPosition = helper.getAdapterPosition();

        String id = item.getContactId();

        UserInfo info = NIMClient.getService(UserService.class).getUserInfo(id);

        CircleImageView icon = helper.getView(R.id.iv_user_icon);

        // The Glide manager is created once, from the first bound row's context, and reused for
        // every later row. It is set before either load path runs, so the callback in
        // loadRemoteUserInfo never sees it null.
        if (requestManager == null) {
            requestManager = Glide.with(icon.getContext());
        }
        TextView tvTime = helper.getView(R.id.tv_message_time);
        TextView tvName = helper.getView(R.id.tv_user_name);


        // A local cache miss starts two separate requests. fetchNimUserInfo asks the SDK for the
        // profile, and loadRemoteUserInfo fills this row's name, avatar and time from the app's
        // own API.
        if (info == null) {
            fetchNimUserInfo(id);
        }
        if (info != null) {
            // The time comes from the conversation here. On the remote path it comes from the
            // newest stored message, formatted by a different helper.
            tvTime.setText(TimeFormatter.format(item.getTime()));
            String infoName = info.getName();
            tvName.setText(infoName == null ? "" : infoName);

            String icon_url = info.getAvatar();
            requestManager.load(icon_url == null ? "" : icon_url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .error(R.mipmap.default_img)
                    .into(icon);
        } else {
            loadRemoteUserInfo(id, icon, tvName, tvTime);
        }

        final EasySwipeMenuLayout es = helper.getView(R.id.es);
        // An official account can be swiped to delete only when its isDelete is 1. Every other
        // contact can always be swiped.
        OfficialUser user = OfficialUserCache.getInstance().findOfficialUser(id);
        if (user != null) {
            boolean mayDelete = user.getIsDelete() == 1;
            es.setCanLeftSwipe(mayDelete);
        } else {
            es.setCanLeftSwipe(true);
        }

        // The colour is set on every bind in both cases so a recycled view never keeps the
        // previous row's colour: red for official accounts, black otherwise.
        tvName.setTextColor(ContextCompat.getColor(tvName.getContext(),
                user != null ? android.R.color.holo_red_light : android.R.color.black));


        MsgTypeEnum msgType = item.getMsgType();

        TextView tvStatus = helper.getView(R.id.tv_status);
        String msgContent = item.getContent();

        if(!TextUtils.isEmpty(msgContent))
            tvStatus.setText(msgContent);

        item.getMsgStatus();

        ImageView ivPhoneStatus = helper.getView(R.id.iv_phone_status);

        // Hidden on every bind, and nothing in this method shows it again.
        ivPhoneStatus.setVisibility(View.GONE);

        // Image, audio, call, custom and tip messages get fixed labels in place of the content set
        // above.
        if (msgType.equals(MsgTypeEnum.image)) {
            tvStatus.setText("[图片]");
        } else if (msgType.equals(MsgTypeEnum.audio)) {
            tvStatus.setText("[语音]");
        } else if (msgType.equals(MsgTypeEnum.avchat)) {
            tvStatus.setText("[音视频通话 ]");
        } else if (msgType.equals(MsgTypeEnum.custom)) {
            // Custom messages are labelled from the conversation's extension map. String.valueOf
            // turns a missing key into the text "null", not null.
            Map<String, Object> extension;
            String content = "自定义消息";
            if ((extension = item.getExtension()) != null) {
                String type = String.valueOf(extension.get("type"));
                String videoType = String.valueOf(extension.get("videotype"));
                if (type.equals("gift")) {
                    content = "礼物消息";
                } else if (type.equals("red")) {
                    content = "红包消息";
                } else if (type.equals("4")) {
                    content = "视频通话";
                } else {
                    if (!TextUtils.isEmpty(videoType)) {
                        content = "视频通话";
                    }
                }

                // A non-null isSendCertificationHost overrides whatever label the type checks
                // chose.
                if (extension.get("isSendCertificationHost") != null) {
                    content = "认证消息";
                }
            } else {
                // With no extension yet, it is copied from the latest message for later binds.
                // This bind still shows the generic label.
                updateRecentExtension(item);
            }
            tvStatus.setText(content);
        } else if (msgType.equals(MsgTypeEnum.tip)) {
            tvStatus.setText("撤回了一条消息");
        }

        int unReadCount = item.getUnreadCount();

        TextView tvMessageUnreadCount = helper.getView(R.id.tv_message_unread_count);

        // Zero or negative counts hide the badge.
        if (unReadCount > 0) {
            tvMessageUnreadCount.setVisibility(View.VISIBLE);
            tvMessageUnreadCount.setText(unReadCount + "");
        } else {
            tvMessageUnreadCount.setVisibility(View.GONE);
        }

        TextView deleteView = helper.getView(R.id.tv_message_delete);
        // Both -1 (never set) and 0 leave the layout's own background in place.
        if (deleteBackgroundRes != -1 && deleteBackgroundRes != 0) {
            deleteView.setBackgroundResource(deleteBackgroundRes);
        }
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteItem(adapterPosition, item);
            }
        });

        helper.getView(R.id.ll_message_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(adapterPosition, item);
            }
        });

        // Returning true consumes every touch on the preview text. Only ACTION_UP opens the item.
        tvStatus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    onItemClick(adapterPosition, item);
                }
                return true;
            }
        });
    }

    /**
     * The two requests below are independent and may finish in either order. Each writes only its
     * own views.
     */
    private void loadRemoteUserInfo(String id, final ImageView icon, final TextView tvName, final TextView tvTime) {
        //拉取当前用户详细信息
        IMMessage emptyMessage = MessageBuilder.createEmptyMessage(id, SessionTypeEnum.P2P, System.currentTimeMillis());
        // An empty anchor message at the current time, queried towards older messages with limit
        // 1, returns at most the newest stored message of this P2P chat.
        NIMClient.getService(MsgService.class).queryMessageListEx(emptyMessage, QueryDirectionEnum.QUERY_OLD, 1, false)
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleQueryResult((List<IMMessage>) o);
                    }

                    private void handleQueryResult(List<IMMessage> as) {
                        if (as == null || as.size() == 0) {
                            return;
                        }
                        IMMessage lastMessage = as.get(0);
                        String showTime = TimeUtil.getTimeShowString(lastMessage.getTime(), true);
                        tvTime.setText(showTime);
                    }

                    @Override
                    public void onFailed(int i) {
                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });

        // Unparseable JSON prints the exception and leaves the name and avatar as they were.
        ApiClient.getUserInfo(id, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                UserInfoBean bean = null;
                try {
                    bean = gson.fromJson(response, UserInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (bean == null) {
                    return;
                }

                String nickName = bean.getNickName();
                tvName.setText(nickName == null ? "" : nickName);


                String icon_url = bean.getIcon();
                requestManager.load(icon_url == null ? "" : icon_url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .error(R.mipmap.default_img)
                        .into(icon);

            }
        });
    }

    private void fetchNimUserInfo(String id) {
        List<String> userAccounts = new ArrayList<>();
        userAccounts.add(id);
        NIMClient.getService(UserService.class).fetchUserInfo(userAccounts).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleUserInfos((List<NimUserInfo>) o);
            }

            private void handleUserInfos(List<NimUserInfo> o) {
            }

            @Override
            public void onFailed(int i) {
            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    /**
     * Sum of the unread counts of all rows held. An empty list gives 0.
     */
    public int getUnreadTotal() {
        int unreadTotal = 0;
        List<RecentContact> conversations = getData();
        for (int i = 0; i < conversations.size(); i++) {
            RecentContact recentContact = conversations.get(i);
            int unreadCount = recentContact.getUnreadCount();
            unreadTotal = unreadTotal + unreadCount;
        }
        return unreadTotal;
    }

    /**
     * Clears unread counts globally, then deletes each row's local history and recent-contact
     * entry. The adapter's own list is not changed here.
     */
    public void clearAllConversations() {
        NIMClient.getService(MsgService.class).clearAllUnreadCount();
        List<RecentContact> conversations = getData();

        for (int i = 0; i < conversations.size(); i++) {
            RecentContact recentContact = conversations.get(i);

            NIMClient.getService(MsgService.class).clearChattingHistory(recentContact.getContactId(), recentContact.getSessionType());

            NIMClient.getService(MsgService.class).deleteRecentContact2(recentContact.getContactId(), SessionTypeEnum.P2P);
        }
    }

    /**
     * Blocking lookup of the conversation's latest message by uuid. Only a custom message with a
     * remote extension is copied onto the contact and saved with updateRecent. It is called from
     * convert, so it runs on the binding thread.
     */
    public void updateRecentExtension(RecentContact recentContact) {
        List<IMMessage> messages;
        List<String> uuidList = new ArrayList<>(1);
        uuidList.add(recentContact.getRecentMessageId());
        messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuidList);
        if (messages == null || messages.size() < 1) {
            return;
        }
        IMMessage message = messages.get(0);
        MsgTypeEnum msgType = message.getMsgType();
        Map<String, Object> extension = message.getRemoteExtension();
        if (msgType.equals(MsgTypeEnum.custom) && extension != null) {
            recentContact.setExtension(extension);
            NIMClient.getService(MsgService.class).updateRecent(recentContact);
        }
    }

}
