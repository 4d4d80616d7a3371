/*
 * Renders a two-sided chat history list: rows of view type RIGHT (1) use the item_chat_my layout
 * and are filled by bindMyMessage, and rows of view type LEFT (0) use item_chat_you and are filled
 * by bindOtherMessage. Each bind first hides every optional section of the recycled row, then
 * shows the one section picked by an if/else chain over the message type and the item's flags.
 * Taps, long presses and voice, image and redial actions go to abstract hooks that a subclass must
 * implement. The fields currentUuid and peerRead together decide which own message shows the read
 * label: addData moves the label's target and clears peerRead, and refreshReadState sets peerRead.
 * updateMessageStatusAndRefresh and resendMessage change an item's send status and redraw the
 * list.
 */
package com.gartatix.ml.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.ChatInfo;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.callback.ChatMessageCallback;
import com.gartatix.ml.im.IMMessageSender;
import com.gartatix.ml.im.MessageTextHelper;
import com.gartatix.ml.media.CertifyHelper;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.PlayerVideoActivity;
import com.gartatix.ml.util.UserManager;
import com.netease.nim.avchatkit.common.util.TimeUtil;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Map;

/** 聊天界面的列表适配器 */
public abstract class ChatMessageAdapter extends BaseMultiItemQuickAdapter<ChatInfo, BaseViewHolder> {

    /** 消息时间间隔（1分钟） */
    private final int timeGapMs = 60 * 1000;

    /**
     * Host screen passed to MyInfoActivity, CertifyHelper and PlayerVideoActivity when a row is
     * tapped.
     */
    private Activity activity;

    /** 0对方，1自己 */
    private static final int LEFT = 0;
    /**
     * View type for own messages, paired with item_chat_my in the constructor; LEFT (0) is paired
     * with the peer layout. Each ChatInfo must report one of these two values as its item type,
     * because convert binds nothing for any other type.
     */
    private static final int RIGHT = 1;

    /** 我的头像链接 */
    private String myIcon;
    /** 对方的头像链接 */
    private String otherIcon;

    /** 最近添加的消息的uuid */
    private String currentUuid;
    private boolean editable;
    /**
     * Conversation id passed to MessageTextHelper for linked text in peer bubbles and for keyword
     * highlighting in system texts.
     */
    private String sessionId;
    /** 收到对方的已读回执 */
    private boolean peerRead;

    /**
     * Registers both row layouts. The user's own avatar URL is read from UserManager only here, so
     * it stays null when no user info exists at construction time, and a later avatar change does
     * not appear in this adapter.
     */
    public ChatMessageAdapter(Activity activity, String sessionId, List<ChatInfo> data) {
        super(data);
        addItemType(RIGHT, R.layout.item_chat_my);
        addItemType(LEFT, R.layout.item_chat_you);
        this.sessionId = sessionId;
        this.activity = activity;
        final UserInfoBean userInfoBean = UserManager.getUserInfo();
        if (userInfoBean != null) {
            myIcon = userInfoBean.getIcon();
        }
    }

    /**
     * Only the row whose uuid equals this value can show the read label. addData also sets it for
     * every appended item.
     */
    public void setCurrentUuid(String currentUuid) {
        this.currentUuid = currentUuid;
    }

    /**
     * bindOtherMessage uses this URL for peer avatars. Setting it does not redraw rows that are
     * already bound, so a notify call is needed afterwards.
     */
    public void setOtherIcon(String otherIcon) {
        this.otherIcon = otherIcon;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Picks the bind routine by view type. A row of any other type is left exactly as it was
     * recycled.
     */
    @Override
    protected void convert(BaseViewHolder helper, ChatInfo chatInfo) {
        switch (helper.getItemViewType()) {
            case LEFT:
                bindOtherMessage(helper, chatInfo);
                break;
            case RIGHT:
                bindMyMessage(helper, chatInfo);
                break;
        }
    }

    /** 绑定自己的聊天信息 */
    private void bindMyMessage(BaseViewHolder helper, final ChatInfo chatInfo) {
        // The position is captured once per bind, and every listener below closes over it. If rows
        // are inserted or removed without a rebind, those callbacks receive the old index.
        final int position = helper.getAdapterPosition();

        // Rows are recycled, so every optional section is hidden first. Without this, a row that
        // once showed an image, gift or call would keep showing it after being reused for a
        // different kind of message.
        TextView tvRepeal = helper.getView(R.id.tv_chat_repeal);
        tvRepeal.setVisibility(View.GONE);

        /* 语音 */
        final View llVoice = helper.getView(R.id.ll_chat_voice);
        llVoice.setVisibility(View.GONE);

        /* 图片 */
        final View llImg = helper.getView(R.id.ll_chat_img);
        llImg.setVisibility(View.GONE);
        View llRedPacket = helper.getView(R.id.ll_chat_un_red_packet);
        llRedPacket.setVisibility(View.GONE);

        final ImageView ivImg = helper.getView(R.id.iv_chat_img);

        final View llGift = helper.getView(R.id.ll_chat_gift);
        llGift.setVisibility(View.GONE);

        final View llPhone = helper.getView(R.id.ll_chat_phone);
        llPhone.setVisibility(View.GONE);

        View llVideo = helper.getView(R.id.ll_chat_video);
        llVideo.setVisibility(View.GONE);

        final View llVideoInfo = helper.getView(R.id.ll_chat_video_info);
        llVideoInfo.setVisibility(View.GONE);

        /* 头像 */
        ImageView ivUserIcon = helper.getView(R.id.iv_chat_user_icon);
        ivUserIcon.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(ivUserIcon.getContext(), myIcon, ivUserIcon);
        ivUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        /* 消息时间判断 */
        long messageTime = chatInfo.time;
        MsgStatusEnum msgStatusEnum = chatInfo.getMsgStatusEnum();
        TextView tvTime = helper.getView(R.id.tv_chat_time);
        tvTime.setVisibility(View.GONE);
        // The read label starts hidden on every bind. It becomes visible only when this item is
        // the most recently added one (currentUuid) and either a receipt arrived through
        // refreshReadState or the SDK message reports isRemoteRead.
        TextView tvReader = helper.getView(R.id.tv_chat_reader);
        tvReader.setVisibility(View.GONE);
        // 最新一条自己的消息在对方读过后显示“已读”
        if (chatInfo.getUuid() != null && chatInfo.getUuid().equals(currentUuid)
                && (peerRead || (chatInfo.getImMessage() != null && chatInfo.getImMessage().isRemoteRead()))) {
            tvReader.setVisibility(View.VISIBLE);
        }
        // The first row always gets a time header. Any other row gets one only when it is more
        // than timeGapMs (60000 ms) after the previous item, whichever side that item is on. For
        // example, with the previous item at 10:00:00, a message at 10:01:00 differs by exactly
        // 60000 and gets no header, while one at 10:01:01 does.
        if (position == 0) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(TimeUtil.getTimeShowString(messageTime, true));
        } else {
            long time = messageTime - getData().get(position - 1).time;
            if (time > timeGapMs) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(TimeUtil.getTimeShowString(messageTime, true));
            }
        }

        // Must not be null: it is dereferenced both in the status check and by every branch below.
        MsgTypeEnum msgTypeEnum = chatInfo.getMsgTypeEnum();

        EditText etContent = helper.getView(R.id.et_chat_content);
        etContent.setVisibility(View.GONE);
        /* 消息发送状态 */
        if (msgStatusEnum != null && !msgTypeEnum.equals(MsgTypeEnum.tip)) {
            // The status icons are updated only when a status exists and the message is not a tip.
            // The spinner shows only while the status is sending. The fail icon, when shown,
            // resends this item at the captured position.
            helper.setVisible(R.id.iv_sending, msgStatusEnum.equals(MsgStatusEnum.sending));
            boolean isFail = msgStatusEnum.equals(MsgStatusEnum.fail);
            ImageView ivFail = helper.getView(R.id.iv_chat_fail);
            ivFail.setVisibility(isFail ? View.VISIBLE : View.GONE);
            if (isFail) {
                ivFail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resendMessage(chatInfo, position);
                    }
                });
            }
        }

        // The branch order decides what an item shows when several markers are set: text type
        // first, then a present recorder, image == 1, a non-zero red, gift == 1, then the avchat,
        // tip and video types. Only the first match is drawn.
        if (msgTypeEnum.equals(MsgTypeEnum.text)) {
            /* 文本消息 */

            etContent.setVisibility(View.VISIBLE);

            // A null body is shown as an empty string so that MessageTextHelper always gets text.
            String content = chatInfo.content;
            if (content == null) {
                content = "";
            }

            // Own text is set as plain text. A user id tapped inside it opens that user's profile,
            // but only while the activity reference is set.
            MessageTextHelper.getInstance().setPlainText(etContent, content, new ChatMessageCallback() {
                @Override public void onUserIdClick(final String account) {
                    if (activity != null) {
                        MyInfoActivity.start(account, activity);
                    }
                }
            });

            // Returning true consumes the long press, so the EditText's own long-press handling
            // (text selection) does not also run. The hook gets the SDK message and the captured
            // position.
            etContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    onMessageLongClick(v, chatInfo.getImMessage(), position);
                    return true;
                }
            });

        } else if (chatInfo.recorder != null) {
            /* 语音 */
            llVoice.setVisibility(View.VISIBLE);

            // The recorder time is divided by 1000 and truncated, then followed by a quote mark;
            // for example, 5999 becomes 5".
            StringBuilder recorderTime = new StringBuilder(50);
            recorderTime.append(chatInfo.recorder.getTime() / 1000L).append("\"");
            helper.setText(R.id.tv_chat_voice_recorder_time, recorderTime.toString());

            final ImageView ivVoice = helper.getView(R.id.iv_voice_my);

            /* 是否登记为私密语音 */
            View tvPillowTalk = helper.getView(R.id.tv_chat_voice_pillow_talk);
            // The private-voice badge follows isVoicetype on every bind, because the view is
            // recycled.
            tvPillowTalk.setVisibility(chatInfo.isVoicetype() ? View.VISIBLE : View.GONE);

            llVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 2 tells the subclass that this is the user's own voice message, as
                    // opposed to 1 for the peer's.
                    onVoiceClick(2, chatInfo, ivVoice, position);
                }
            });

        } else if (chatInfo.image == 1) {
            /* 图片 */

            llImg.setVisibility(View.VISIBLE);

            final String imageurl = chatInfo.imageurl;
            ImageLoader.loadImage(ivImg.getContext(), imageurl, ivImg);

            // The lock icon is shown unless imagetype is 1. The user's own images are still loaded
            // unblurred in either case.
            helper.setVisible(R.id.iv_chat_lock, chatInfo.imagetype != 1);

            /* 图片点击 */
            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(position, imageurl);
                }
            });

        } else if (chatInfo.red != 0) {
            /* 红包 */

            tvReader.setVisibility(View.GONE);
            // An own red packet shows the coin price followed by 金币 ("gold coins"). A missing
            // price leaves only the unit, e.g. null gives "金币".
            llRedPacket.setVisibility(View.VISIBLE);

            helper.setText(R.id.tv_un_red_packet_info, chatInfo.getRedPacketContent() == null ? "" : chatInfo.getRedPacketContent());

            final StringBuilder builder = new StringBuilder(50);
            builder.append(chatInfo.coinPrice == null ? "" : chatInfo.coinPrice).append("金币");
            helper.setText(R.id.tv_red_packet_number, builder.toString());

        } else if (chatInfo.gift == 1) {
            /* 礼物 */

            tvReader.setVisibility(View.GONE);
            // The read label is hidden again here, even if the check above made it visible, so
            // gift rows never show it.
            llGift.setVisibility(View.VISIBLE);

            ImageView ivGift = helper.getView(R.id.iv_gift);
            ImageLoader.loadImage(ivGift.getContext(), chatInfo.giftimageurl, ivGift);

            final String giftnumber = chatInfo.giftnumber;
            final String giftimagename = chatInfo.giftimagename;

            StringBuilder builder = new StringBuilder(50);
            // The caption reads "you sent" plus the gift name, "x" and the count, and a missing
            // count is shown as 1. For example, name "rose" with a null count gives "你送出了rosex1".
            builder.append("你送出了").append(giftimagename == null ? "" : giftimagename).append("x").append(giftnumber == null ? "1" : giftnumber);
            helper.setText(R.id.tv_red_packet_info, builder.toString());

        } else if (msgTypeEnum.equals(MsgTypeEnum.avchat)) {
            /* 语音和视频聊天 */

            tvReader.setVisibility(View.GONE);
            // The read label is suppressed for call records as well.
            String status = "";
            AVChatAttachment attachment = chatInfo.getAvChatAttachment();
            // Only the Success, Missed and Rejected states produce text; any other state leaves
            // the status empty. Success appends the call duration formatted by TimeUtil.secToTime.
            switch (attachment.getState()) {
                case Success:
                    status = "本地通话时长" + TimeUtil.secToTime(attachment.getDuration());
                    break;
                case Missed:
                    status = "未接通，已取消";
                    break;
                case Rejected:
                    status = "已拒绝";
                    break;
            }
            // Audio calls fill the phone section and video calls fill the video-call section. A
            // call of any other type shows neither.
            AVChatType type = attachment.getType();
            if (type.equals(AVChatType.AUDIO)) {
                /* 语音 */
                llPhone.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_chat_phone_status, status);

            } else if (type.equals(AVChatType.VIDEO)) {
                /* 视频 */
                llVideo.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_chat_video_status, status);
            }

        } else if (msgTypeEnum.equals(MsgTypeEnum.tip)) {

            // A tip shows the recall text and hides the avatar and the sending spinner, so the row
            // reads as a centred notice.
            tvRepeal.setVisibility(View.VISIBLE);
            ivUserIcon.setVisibility(View.GONE);
            helper.setVisible(R.id.iv_sending, false);

        } else if (msgTypeEnum.equals(MsgTypeEnum.video)) {
            // The section is made visible before the attachment check. An attachment that is
            // missing or has no URL returns early, leaving the section visible with no thumbnail
            // and no listener.
            llVideoInfo.setVisibility(View.VISIBLE);

            VideoAttachment video = (VideoAttachment) chatInfo.getImMessage().getAttachment();
            if (video == null || video.getUrl() == null) {
                return;
            }

            final String thumbUrl = video.getThumbUrl();
            final String url = video.getUrl();

            ImageView ivVideo = helper.getView(R.id.iv_chat_video);
            // The thumbnail is requested at the attachment's own width and height. A tap opens the
            // player with the thumbnail and video URLs, with no lock check for the user's own
            // videos.
            ImageLoader.loadImageResized(ivVideo.getContext(), thumbUrl, video.getWidth(), video.getHeight(), ivVideo);

            ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayerVideoActivity.start(activity, thumbUrl, url);
                }
            });

        }
    }

    /** 绑定对方的聊天信息 */
    private void bindOtherMessage(BaseViewHolder helper, final ChatInfo chatInfo) {
        // Mirrors bindMyMessage for the peer's messages, but shows no send status or read label,
        // and adds certification, system-text, sticker and redial rows.
        final int position = helper.getAdapterPosition();

        TextView tvRepeal = helper.getView(R.id.tv_chat_repeal);
        tvRepeal.setVisibility(View.GONE);

        /* 头像 */
        ImageView ivUserIcon = helper.getView(R.id.iv_chat_user_icon);
        ivUserIcon.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(ivUserIcon.getContext(), otherIcon, ivUserIcon);
        // Tapping the peer's avatar hands the captured position and the item to onResendClick.
        ivUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onResendClick(position, chatInfo);
            }
        });

        /* 消息时间判断 */
        long messageTime = chatInfo.time;
        // The same time-header rule as for own messages: always on the first row, otherwise only
        // after a gap of more than 60000 ms from the previous item.
        TextView tvTime = helper.getView(R.id.tv_chat_time);
        tvTime.setVisibility(View.GONE);
        if (position == 0) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(TimeUtil.getTimeShowString(messageTime, true));
        } else {
            long time = messageTime - getData().get(position - 1).time;
            if (time > timeGapMs) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(TimeUtil.getTimeShowString(messageTime, true));
            }
        }

        /* 其他 */
        helper.getView(R.id.ll_chat_gift).setVisibility(View.GONE);
        helper.getView(R.id.ll_chat_un_red_packet).setVisibility(View.GONE);
        helper.getView(R.id.ll_chat_voice).setVisibility(View.GONE);
        helper.getView(R.id.ll_chat_phone).setVisibility(View.GONE);
        helper.getView(R.id.ll_chat_video).setVisibility(View.GONE);
        View llVideoInfo = helper.getView(R.id.ll_chat_video_info);
        llVideoInfo.setVisibility(View.GONE);

        final ImageView ivImgContent = helper.getView(R.id.iv_chat_img);
        View llLockImgContent = helper.getView(R.id.ll_chat_img);
        llLockImgContent.setVisibility(View.GONE);

        View llCallTa = helper.getView(R.id.ll_call_ta);
        llCallTa.setVisibility(View.GONE);

        View llChatContent = helper.getView(R.id.ll_chat_content);
        llChatContent.setVisibility(View.GONE);

        View llMessageRenzheng = helper.getView(R.id.ll_message_renzheng);
        llMessageRenzheng.setVisibility(View.GONE);

        TextView tvSystemInfo = helper.getView(R.id.tv_system_info);
        tvSystemInfo.setVisibility(View.GONE);

        MsgTypeEnum msgTypeEnum = chatInfo.getMsgTypeEnum();

        EditText etContent = helper.getView(R.id.et_chat_content);
        if (msgTypeEnum.equals(MsgTypeEnum.text)) {
            /* 文本 */
            String content = chatInfo.content;
            if (content == null) {
                content = "";
            }

            // A non-null remote extension marks a special text. Its keys are checked in order:
            // buttonType gives a certification prompt, and first or two gives a highlighted system
            // text. Any other text, including one with an extension that has none of these keys,
            // becomes a normal linked bubble.
            Map<String, Object> map = chatInfo.getRemoteExtension();
            final boolean isPrivateMsg = map != null;
            if (isPrivateMsg && map.get("buttonType") != null) {
                /* 去认证的消息 */
                llMessageRenzheng.setVisibility(View.VISIBLE);
                TextView tvNeedRenzheng = helper.getView(R.id.tv_renzheng_content);
                tvNeedRenzheng.setText(content);

                llMessageRenzheng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Certification starts only while the activity is still alive, so a tap
                        // that lands during finishing does nothing.
                        if(activity != null && !activity.isFinishing()){
                            CertifyHelper.getInstance().startCertify(activity);
                        }
                    }
                });

            } else if (isPrivateMsg && map.get("first") != null) {
                showTextMessage(tvSystemInfo, content, ivUserIcon);

            } else if (isPrivateMsg && map.get("two") != null) {
                showTextMessage(tvSystemInfo, content, ivUserIcon);
            } else {

                llChatContent.setVisibility(View.VISIBLE);
                etContent.setVisibility(View.VISIBLE);

                // The helper gets the call-ta container, the text view and the private-image and
                // video icons along with the content. Its call clicks are forwarded to onUrlClick
                // and its video clicks to onAtClick.
                MessageTextHelper.getInstance().setLinkedText(sessionId, llCallTa, etContent, helper.getView(R.id.iv_send_private_img), helper.getView(R.id.iv_call_video),
                                                              content, new ChatMessageCallback() {
                    @Override
                    public void onUserIdClick(String account) {
                        if (activity != null) {
                            MyInfoActivity.start(account, activity);
                        }
                    }

                    @Override
                    public void onCallClick(String url) {
                        ChatMessageAdapter.this.onUrlClick(url);
                    }

                    @Override
                    public void onVideoClick(String account) {
                        ChatMessageAdapter.this.onAtClick(account);
                    }

                });

                // The long press is consumed, as for own text, and reports the SDK message and the
                // captured position.
                etContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override public boolean onLongClick(View v) {
                        onMessageLongClick(v, chatInfo.getImMessage(), position);
                        return true;
                    }
                });
            }

        } else if (chatInfo.image == 1) {
            /* 图片 */

            llLockImgContent.setVisibility(View.VISIBLE);
            final String imageurl = chatInfo.imageurl;
            // A peer image is locked unless imagetype is 1. A locked image is drawn blurred with
            // radius 25, and a tap asks the subclass to unlock it, passing true to mark it as an
            // image together with the item's uuid.
            Boolean isLock = chatInfo.imagetype != 1;

            helper.setVisible(R.id.iv_chat_lock, isLock);

            final String uuid = chatInfo.getUuid();
            if (isLock) {
                ImageLoader.loadBlurImage(ivImgContent.getContext(), imageurl, 25, ivImgContent);

                ivImgContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /* 锁住的图片点击 */
                        onLockedImageClick(true, position, uuid);
                    }
                });
            } else {
                // An unlocked image loads normally, and a tap opens the viewer with its URL.
                ImageLoader.loadImage(ivImgContent.getContext(), imageurl, ivImgContent);

                ivImgContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /* 点击图片，查看大图 */
                        onImageClick(position, imageurl);
                    }
                });
            }

        } else if (chatInfo.gift == 1) {
            /* 礼物 */

            View llGift = helper.getView(R.id.ll_chat_gift);
            llGift.setVisibility(View.VISIBLE);

            ImageView ivGift = helper.getView(R.id.iv_gift);

            ImageLoader.loadImage(ivGift.getContext(), chatInfo.giftimageurl, ivGift);

            final String giftimagename = chatInfo.giftimagename;
            final String giftnumber = chatInfo.giftnumber;

            StringBuilder builder = new StringBuilder(50);
            // The caption reads "you received" plus the name, "x" and the count, with a missing
            // count defaulting to 1.
            builder.append("你收到了").append(giftimagename == null ? "" : giftimagename).append("x").append(giftnumber == null ? "1" : giftnumber);
            helper.setText(R.id.tv_red_packet_info, builder.toString());

        } else if (chatInfo.red != 0) {
            /* 红包 */
            View llUnRedPacket = helper.getView(R.id.ll_chat_un_red_packet);
            // A peer red packet shows redprice followed by 钻石 ("diamonds"), unlike own packets,
            // which show the coin price in 金币.
            llUnRedPacket.setVisibility(View.VISIBLE);

            helper.setText(R.id.tv_un_red_packet_info, chatInfo.getRedPacketContent() == null ? "" : chatInfo.getRedPacketContent());

            final StringBuilder builder = new StringBuilder(50);
            builder.append(chatInfo.redprice == null ? "" : chatInfo.redprice).append("钻石");
            helper.setText(R.id.tv_red_packet_number, builder.toString());

        } else if (msgTypeEnum.equals(MsgTypeEnum.audio)) {
            /* 语音 */
            View llVoice = helper.getView(R.id.ll_chat_voice);
            // The peer side picks this branch by the audio type rather than by a present recorder,
            // so an audio item needs a non-null recorder here.
            llVoice.setVisibility(View.VISIBLE);

            StringBuilder recorderTime = new StringBuilder(50);
            recorderTime.append(chatInfo.recorder.getTime() / 1000L).append("\"");
            helper.setText(R.id.tv_chat_voice_recorder_time, recorderTime.toString());

            View tpPillowTalk = helper.getView(R.id.tv_chat_voice_pillow_talk);
            tpPillowTalk.setVisibility(chatInfo.isVoicetype() ? View.VISIBLE : View.GONE);

            final ImageView ivVoice = helper.getView(R.id.iv_voice_you);

            llVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 tells the subclass that this voice message comes from the peer.
                    onVoiceClick(1, chatInfo, ivVoice, position);
                }
            });

        } else if (msgTypeEnum.equals(MsgTypeEnum.avchat)) {
            /* 语音和视频聊天 */
            String status = "";
            AVChatAttachment attachment = chatInfo.getAvChatAttachment();
            // The same state-to-text mapping as for own calls; states other than Success, Missed
            // and Rejected leave the status blank.
            switch (attachment.getState()) {
                case Success:
                    status = "本地通话时长" + TimeUtil.secToTime(attachment.getDuration());
                    break;
                case Missed:
                    status = "未接通，已取消";
                    break;
                case Rejected:
                    status = "已拒绝";
                    break;
            }
            AVChatType type = attachment.getType();
            if (type.equals(AVChatType.AUDIO)) {
                View llPhone = helper.getView(R.id.ll_chat_phone);
                llPhone.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_chat_phone_status, status);
            } else if (type.equals(AVChatType.VIDEO)) {
                View llVideo = helper.getView(R.id.ll_chat_video);
                llVideo.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_chat_video_status, status);
            }

        } else if (msgTypeEnum.equals(MsgTypeEnum.custom)) {
            /* 自定义消息 */

            final Map<String, Object> remoteExtension = chatInfo.getRemoteExtension();
            // A custom message without an extension is shown as the text placeholder "[贴图]"
            // ("[sticker]"). Any non-null extension, whatever it holds, becomes a redial entry.
            if (remoteExtension == null) {
                etContent.setVisibility(View.VISIBLE);
                etContent.setText("[贴图]");
            } else {
                /* 未接通语音或视频通话，显示一个重拨的条目 */
                View llVideo = helper.getView(R.id.ll_chat_video);
                // The redial entry reuses the video-call section with the text "not connected, tap
                // to redial", and a tap passes the sender's account to onRedialClick.
                llVideo.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_chat_video_status, "未接通，点击重拨");
                llVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRedialClick(chatInfo.fromAccount);
                    }
                });
            }

        } else if (msgTypeEnum.equals(MsgTypeEnum.tip)) {

            tvRepeal.setVisibility(View.VISIBLE);
            ivUserIcon.setVisibility(View.GONE);

        } else if (msgTypeEnum.equals(MsgTypeEnum.video)) {
            /* 视频 */

            llVideoInfo.setVisibility(View.VISIBLE);

            // As on the own side, the section stays visible but empty when the attachment or its
            // URL is missing.
            VideoAttachment video = (VideoAttachment) chatInfo.getImMessage().getAttachment();
            if (video == null || video.getUrl() == null) {
                return;
            }

            final String thumbUrl = video.getThumbUrl();
            final String url = video.getUrl();

            ImageView ivVideo = helper.getView(R.id.iv_chat_video);
            ImageLoader.loadImageResized(ivVideo.getContext(), thumbUrl, video.getWidth(), video.getHeight(), ivVideo);

            /* 已解锁的视频 */
            if (chatInfo.imagetype == 1) {
                // An imagetype of 1 means the video is unlocked and plays directly. Anything else
                // sends the tap to onLockedImageClick with false, so the subclass can tell a video
                // from an image.
                ivVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlayerVideoActivity.start(activity, thumbUrl, url);
                    }
                });
            } else {
                /* 未解锁的视频 */
                final String uuid = chatInfo.getUuid();
                ivVideo.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        onLockedImageClick(false, position, uuid);
                    }
                });
            }
        }
    }

    /** 消息更新状态 */
    public void updateMessageStatus(IMMessage imMessage, Boolean success) {
        // Updates the status and redraws the whole list without removing the row.
        updateMessageStatusAndRefresh(imMessage, success, false);
    }

    /** 消息更新状态 */
    public void updateMessageStatusAndRefresh(IMMessage imMessage, Boolean success, boolean isRefresh) {
        // Searches linearly for the first item whose uuid matches imMessage, which must be
        // non-null. success must not be null either, since it is unboxed. On failure the returned
        // message is stored so that the fail icon can resend it. With isRefresh the matching row
        // is removed instead of redrawn, and nothing happens when no uuid matches.
        List<ChatInfo> data = getData();
        if (data == null) {
            return;
        }

        int size = data.size();
        for (int i = 0; i < size; i++) {
            ChatInfo chatInfo = data.get(i);
            String uuid = imMessage.getUuid();
            if (uuid.equals(chatInfo.getUuid())) {
                chatInfo.setMsgStatusEnum(success ? MsgStatusEnum.success : MsgStatusEnum.fail);
                if (!success) {
                    chatInfo.setImMessage(imMessage);
                }

                if (isRefresh) {
                    remove(i);
                } else {
                    notifyDataSetChanged();
                }

                break;
            }
        }
    }

    /** 重发消息 */
    private void resendMessage(ChatInfo chatInfo, int position) {
        // Marks the item as sending, then resends its SDK message, passing true as the second
        // argument. The result comes back through updateMessageStatusAndRefresh, which sets
        // success or fail without removing the row. notifyItemChanged redraws the row at once, so
        // the spinner replaces the fail icon before the result arrives.
        chatInfo.setMsgStatusEnum(MsgStatusEnum.sending);
        if (chatInfo.getImMessage() == null) {
            return;
        }
        IMMessageSender.getInstance().sendMessage(chatInfo.getImMessage(), true, new IMMessageSender.SendCallback() {
            @Override
            public void onSendResult(IMMessage data, Boolean sucess) {
                updateMessageStatusAndRefresh(data, sucess, false);
            }
        });
        notifyItemChanged(position);
    }

    /**
     * Every appended item becomes the read-label target, and peerRead is cleared. The label
     * therefore moves to the newest message and stays hidden until the next receipt, even when the
     * new item is the peer's.
     */
    @Override
    public void addData(@NonNull ChatInfo data) {
        super.addData(data);
        setCurrentUuid(data.getUuid());
        peerRead = false;
    }

    /** 对方已读回执到达 */
    public void refreshReadState() {
        // Called when a read receipt arrives. The full redraw lets the row matching currentUuid
        // show the label.
        peerRead = true;
        notifyDataSetChanged();
    }

    /** 更新显示文本消息 */
    private void showTextMessage(TextView tvTextMsgContent, String content, final View ivUserIcon) {
        // Shows peer system text in the system-info view and hides the avatar. The highlighted
        // keywords route call-keyword taps to onTopicClick, video taps to onAtClick and
        // gift-keyword taps to onTapMessage.
        tvTextMsgContent.setVisibility(View.VISIBLE);
        tvTextMsgContent.setText(content);
        ivUserIcon.setVisibility(View.GONE);
        MessageTextHelper.getInstance().highlightActionKeyword(tvTextMsgContent, content, sessionId, new ChatMessageCallback() {
            @Override
            public void onCallKeywordClick(String topic) {
                ChatMessageAdapter.this.onTopicClick(topic);
            }

            @Override
            public void onVideoClick(String account) {
                ChatMessageAdapter.this.onAtClick(account);
            }

            @Override
            public void onGiftKeywordClick() {
                ChatMessageAdapter.this.onTapMessage();
            }
        });
    }

    /** 点击未认证提示信息框 */
    public abstract void onTapMessage();

    /** 对方头像点击 */
    public abstract void onResendClick(int position, ChatInfo chatInfo);

    /**
     * 语音播放
     *
     * @param type 1代表对方，2代表自己。
     */
    public abstract void onVoiceClick(int type, ChatInfo chatInfo, ImageView ivVoice, int position);

    /** 查看图片 */
    public abstract void onImageClick(int position, String imageurl);

    /** 消息长按事件处理 */
    public abstract void onMessageLongClick(View v, IMMessage message, final int position);

    /** 拨打语音或视频 */
    public abstract void onRedialClick(String account2);

    /** 查看私照 */
    public abstract void onLockedImageClick(boolean isImage, int position, String uuid);

    /**
     * Default no-op that a subclass may override.
     */
    public void onDefaultClick() {

    }

    /**
     * Receives the value from a call click in a normal peer text bubble.
     */
    public abstract void onUrlClick(String url);

    /**
     * Receives the account from a video click, either in a peer text bubble or in a highlighted
     * system text.
     */
    public abstract void onAtClick(String account);

    /**
     * Receives the topic from a call-keyword click in a highlighted system text.
     */
    public abstract void onTopicClick(String topic);

}
