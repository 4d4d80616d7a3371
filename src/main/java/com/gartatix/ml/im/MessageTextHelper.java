/*
 * Renders chat message text into TextViews and wires clickable parts to a ChatMessageCallback.
 * Messages from official accounts can get a coloured, underlined ID span and two buttons, and any
 * message can have its first action keyword highlighted. ID actions go through handleAction, which
 * debounces clicks and verifies the id with ApiClient before calling back. checkRobotUser
 * separately asks the NIM UserService whether an account is flagged as a robot. The singleton
 * shares one lastClickTime across all messages.
 */
package com.gartatix.ml.im;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.api.ActionCallback;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.callback.ChatMessageCallback;
import com.gartatix.ml.im.message.OfficialUserCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageTextHelper {
    private static MessageTextHelper instance;

    private MessageTextHelper() {
    }

    public static MessageTextHelper getInstance() {
        if (instance == null) {
            instance = new MessageTextHelper();
        }

        return instance;
    }

    /**
     * 查询是否为机器人用户
     */
    public void checkRobotUser(final String account, final RobotCheckCallback callback) {
        // A null account or callback returns without calling anything back.
        if (account == null || callback == null) {
            return;
        }
        List<String> accountList = new ArrayList<>();
        accountList.add(account);
        // Asks for this single account only, so just the first entry of the result is read.
        NIMClient.getService(UserService.class).fetchUserInfo(accountList)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        if (param == null || param.size() == 0) {
                            callback.onResult(false);
                            return;
                        }

                        NimUserInfo nimUserInfo = param.get(0);
                        Map<String, Object> extensionMap = nimUserInfo.getExtensionMap();
                        if(extensionMap == null){
                            callback.onResult(false);
                            return;
                        }
                        Object isRobot = extensionMap.get("isRobot");
                        // The account counts as a robot only when "isRobot" is present and equals
                        // 1, and the int cast needs an Integer value.
                        if (isRobot != null && (int) isRobot == 1) {
                            callback.onResult(true);
                            return;
                        }
                        callback.onResult(false);
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failure codes and exceptions both reach onCheckFailed, so callers cannot
                        // tell them apart.
                        callback.onCheckFailed();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        exception.printStackTrace();
                        callback.onCheckFailed();
                    }
                });
    }


    /**
     * Implemented by callers of checkRobotUser; each completed fetch calls exactly one of these
     * methods.
     */
    public interface RobotCheckCallback {
        void onCheckFailed();

        void onResult(boolean isRobot);
    }


    /**
     * 最普通的纯文本
     */
    public void setPlainText(TextView tv_message, final String msg, final ChatMessageCallback callback) {
        // An empty msg leaves the TextView's current text untouched.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        tv_message.setText(msg);
    }

    /**
     * ID
     */
    public void setLinkedText(String account, View containerView,
                              TextView tv_message, View btn_video, View btn_audio,
                              final String msg, final ChatMessageCallback callback) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Only official accounts get web links auto-detected; for all others the mask is cleared.
        boolean officialUser = OfficialUserCache.getInstance().isOfficialUser(account);
        if (officialUser) {
            tv_message.setAutoLinkMask(Linkify.WEB_URLS);
        } else {
            tv_message.setAutoLinkMask(0);
        }

        // The ID span is built only for official accounts whose text contains both "ID：" and the
        // full-width comma "，"; everything else is shown as plain text.
        if (!officialUser ||
                (!msg.contains("ID：") ||
                        !msg.contains("，"))) {
            tv_message.setText(msg);
            return;
        }

        final StringBuilder tempMsg = new StringBuilder(msg);

        int indexOfFirstColon = tempMsg.indexOf("ID：");
        // Both are first occurrences, so a comma placed before the label gives a negative distance
        // and falls back below.
        int indexOfSecondColon = tempMsg.indexOf("，");

        // Requires at least 8 characters from the start of the label to the comma, which means an
        // ID of 5 or more characters.
        int resultDis = indexOfSecondColon - indexOfFirstColon;
        if (indexOfFirstColon < 0 || resultDis < 8) {
            tv_message.setText(msg);
            return;
        }

        // Skips the 3-character label "ID：". For example, "ID：12345678，hi" has the label at 0 and
        // the comma at 11, so the distance is 11 and the id is characters 3 to 11, "12345678".
        int colonConvertIndex = indexOfFirstColon + 3;

        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        ssBuilder.append(msg);
        applySpan(ssBuilder, new ForegroundColorSpan(Color.parseColor("#FD388F")), colonConvertIndex, indexOfSecondColon);
        applySpan(ssBuilder, new UnderlineSpan(), colonConvertIndex, indexOfSecondColon);
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());

        final String id = tempMsg.substring(colonConvertIndex, indexOfSecondColon);


        // containerView is made visible only after a valid ID has been found.
        if (containerView != null) {
            containerView.setVisibility(View.VISIBLE);
        }

        // Tapping the ID runs the gift action once the id has been verified.
        applySpan(ssBuilder, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //点击Id之后，网络校验
                handleAction(ACTION_GIFT, id, callback);
            }
        }, colonConvertIndex, indexOfSecondColon);

        tv_message.setText(ssBuilder);

        // Both buttons reuse the same id and go through the same debounce and check in
        // handleAction.
        if (btn_video != null) {
            btn_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(ACTION_CALL, id, callback);
                }
            });
        }

        if (btn_audio != null) {
            btn_audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(ACTION_VIDEO, id, callback);
                }
            });
        }


    }


    /**
     * Action codes passed to handleAction; as final fields with constant values, they can serve as
     * case labels.
     */
    final int ACTION_GIFT = 0;
    final int ACTION_CALL = 1;
    final int ACTION_VIDEO = 2;


    /**
     * 高亮“礼物”、“通话”、“视频”关键字
     */
    public void highlightActionKeyword(TextView tv_message, final String msg, final String value, final ChatMessageCallback callback) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // The first keyword found in this order wins, and its index becomes the action: 0 for
        // gift, 1 for call, 2 for video.
        String[] keywords = new String[]{"礼物", "通话", "视频"};
        boolean isContain = false;
        String keyword = "";
        int action = -1;
        for (int i = 0; i < keywords.length; i++) {
            String s = keywords[i];
            if (msg.contains(s)) {
                isContain = true;
                keyword = s;
                action = i;
                break;
            }
        }

        if (!isContain) {
            tv_message.setText(msg);
            return;
        }

        StringBuilder sb = new StringBuilder(msg);
        int indexOfKeyword = sb.indexOf(keyword);
        // Each keyword is two characters long, so the span covers exactly the keyword; for
        // example, "送个礼物吧" highlights characters 2 to 4.
        int lastIndex = indexOfKeyword +2;


        if (indexOfKeyword < 0) {
            tv_message.setText(msg);
            return;
        }

        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        ssBuilder.append(msg);
        applySpan(ssBuilder, new ForegroundColorSpan(Color.parseColor("#FD388F")), indexOfKeyword, lastIndex);
        applySpan(ssBuilder, new UnderlineSpan(), indexOfKeyword, lastIndex);
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());

        final int clickedAction = action;
        applySpan(ssBuilder, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                switch (clickedAction) {
                    case 0:
                        // The gift keyword calls back without a value, while call and video pass
                        // the caller's value.
                        callback.onGiftKeywordClick();
                        break;
                    case 1:
                        callback.onCallKeywordClick(value);
                        break;
                    case 2:
                        callback.onVideoClick(value);
                        break;
                }
            }
        }, indexOfKeyword, lastIndex);

        tv_message.setText(ssBuilder);

    }


    private void applySpan(SpannableStringBuilder ssBuilder, CharacterStyle span, int start, int end) {
        // SPAN_EXCLUSIVE_INCLUSIVE makes text later inserted at the span's end join the span, but
        // not text inserted at its start.
        ssBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }


    /**
     * Shared by every message and action, so one click blocks all ID actions for 2 seconds.
     */
    private long lastClickTime;

    private void handleAction(final int action, final String id, final ChatMessageCallback callback) {
        long cTime = System.currentTimeMillis();
        if (cTime - lastClickTime < 2000) {
            return;
        }

        // The time is recorded before the empty-id check, so a click with an empty id also starts
        // the 2-second window.
        lastClickTime = cTime;

        if (TextUtils.isEmpty(id)) {
            return;
        }
        // On success the chosen action is dispatched with the verified id; on failure a toast is
        // shown, and a null callback drops the result.
        ApiClient.checkUserId(id, new ActionCallback() {
            @Override
            public void onResult(boolean success, int code) {
                if (callback == null) {
                    return;
                }
                if (success) {
                    switch (action) {
                        case ACTION_GIFT:
                            callback.onUserIdClick(id);
                            break;
                        case ACTION_CALL:
                            callback.onCallClick(id);
                            break;
                        case ACTION_VIDEO:
                            callback.onVideoClick(id);
                            break;
                    }
                } else {
                    Toast.makeText(MyApplication.getAppContext(), "没有该ID号", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
