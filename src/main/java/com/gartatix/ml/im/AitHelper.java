/*
 * Tracks team-chat messages that mention the current user. Their uuids are kept as a list under
 * one key in a recent contact's extension map, and the contact is written back through the message
 * service whenever that list is filled or cleared. addAitMessages feeds each message to
 * addAitMessage, hasAitMessage reads the list back, and clearAitMessages empties it. A text prefix
 * and a red highlight for that prefix mark such messages in displayed text, and a separate check
 * tells whether a team message is force-pushed to a given account.
 */
package com.gartatix.ml.im;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 群聊中“有人@你”标记的处理方法
 */
public class AitHelper {

    /**
     * The extension key whose value must be a List of message uuid strings, as written by
     * addAitMessage.
     */
    private static final String AIT_KEY = "ait";

    public static String addAtMePrefix(String content) {
        // The prefix text must stay identical to the pattern in highlightAtMe, or highlighting
        // will stop matching.
        return "[有人@你] " + content;
    }

    /**
     * The spannable must hold the same text as target, because match offsets found in target are
     * applied to spannable. Example: for target "[有人@你] hi", the match covers 0 to 6, so only the
     * six prefix characters turn red and the space after them does not.
     */
    public static void highlightAtMe(String target, SpannableString spannable) {
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(spannable)) {
            return;
        }
        String regex = "(\\[有人@你\\])";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(target);
        while (m.find()) {
            int start = m.start();
            // Only a prefix found at index 0 is colored. Any later occurrence in the text is
            // skipped.
            if (start != 0) {
                continue;
            }
            int end = m.end();
            // EXCLUSIVE_INCLUSIVE means text inserted right after the prefix also takes the red
            // color, while text inserted before it does not.
            spannable.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    // 检查消息是否强推给自己
    public static boolean isForcePushedTo(IMMessage msg, String account) {
        // Force push is only checked for team messages, so P2P messages always yield false.
        if (msg == null || msg.getSessionType() != SessionTypeEnum.Team) {
            return false;
        }
        MemberPushOption option = msg.getMemberPushOption();
        // A force push with a null list counts as pushed to every member. Example: with force push
        // on, a null list gives true, and a list of ["a", "b"] with account "c" gives false.
        return option != null &&
                option.isForcePush() &&
                (option.getForcePushList() == null || option.getForcePushList().contains(account));
    }

    public static boolean hasAitMessage(RecentContact recent) {
        if (recent == null || recent.getSessionType() != SessionTypeEnum.Team) {
            return false;
        }

        // An extension that is missing, or that lacks the key, means there are no pending
        // mentions.
        Map<String, Object> ext = recent.getExtension();
        if (ext == null) {
            return false;
        }

        // Unchecked cast. A value of another type stored under the key would throw
        // ClassCastException here.
        List<String> uuids = (List<String>) ext.get(AIT_KEY);
        return uuids != null && !uuids.isEmpty();
    }

    /**
     * Only team contacts are cleared. Others are left untouched and nothing is written back.
     */
    public static void clearAitMessages(RecentContact recent) {
        if (recent == null || recent.getSessionType() != SessionTypeEnum.Team) {
            return;
        }

        Map<String, Object> ext = recent.getExtension();
        if (ext != null) {
            // The key is set to null rather than removed, which hasAitMessage reads the same as an
            // empty list.
            ext.put(AIT_KEY, null);
        }

        // Even when the extension was null, the contact is still written back through
        // updateRecent.
        recent.setExtension(ext);

        NIMClient.getService(MsgService.class).updateRecent(recent);
    }

    /**
     * Mutates remoteExt in place and persists nothing. Callers such as addAitMessages must save
     * the map themselves. Non-team messages are ignored.
     */
    public static void addAitMessage(Map<String, Object> remoteExt, IMMessage fromMsg) {
        if (remoteExt == null || fromMsg == null) {
            return;
        }

        if (fromMsg.getSessionType() != SessionTypeEnum.Team) {
            return;
        }

        // An existing list is reused and extended in place. A new list is created only when the
        // key is absent.
        List<String> uuids = (List<String>) remoteExt.get(AIT_KEY);
        if (uuids == null) {
            uuids = new ArrayList<>();
        }

        // Duplicates are skipped by uuid. Example: adding the same message twice leaves the list
        // with one entry.
        if (!uuids.contains(fromMsg.getUuid())) {
            uuids.add(fromMsg.getUuid());
        }

        // This put is needed for a newly created list. For a reused list it writes the same
        // reference back.
        remoteExt.put(AIT_KEY, uuids);
    }

    public static void addAitMessages(RecentContact recent, Set<IMMessage> messages) {
        if (recent == null || messages == null || recent.getSessionType() != SessionTypeEnum.Team) {
            return;
        }

        Map<String, Object> ext = recent.getExtension();
        if (ext == null) {
            // A missing extension is replaced by a new map, so the first mention on a contact
            // still gets stored.
            ext = new HashMap<>();
        }

        for (IMMessage message : messages) {
            addAitMessage(ext, message);
        }

        recent.setExtension(ext);

        // A single updateRecent runs after all messages are added, even when the set was empty.
        NIMClient.getService(MsgService.class).updateRecent(recent);
    }
}
