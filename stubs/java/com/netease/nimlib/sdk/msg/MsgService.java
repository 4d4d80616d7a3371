// Stand-in for the NetEase IM SDK's message service (part of the in-process IM replacement in stubs/): messages
// and recent contacts are kept in memory for this process; sending stores the message and updates its
// conversation, and the observers in MsgServiceObserve are fired. Nothing leaves the process: what the other
// side does arrives only through the static deliver* hooks, called by a test or the start harness.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MsgService {

    /** Messages in the order they were stored, which is their time order. */
    private static final List<IMMessage> messages = new ArrayList<>();
    private static final List<RecentContact> recents = new ArrayList<>();
    private static String chattingAccount;

    // ---- hooks: what the other side does ----

    /**
     * Test and start-harness hook: the account named by the message's session id sent this message to the
     * signed-in user (build it with MessageBuilder, e.g. createTextMessage(peer, P2P, "hi")). Messages from a
     * blacklisted account are dropped.
     */
    public static void deliver(IMMessage message) {
        if (NIMClient.getService(FriendService.class).isInBlackList(message.getSessionId())) {
            return;
        }
        message.setFromAccount(message.getSessionId());
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        RecentContact recent = store(message);
        if (!message.getSessionId().equals(chattingAccount)) {
            recent.setUnreadCount(recent.getUnreadCount() + 1);
        }
        List<IMMessage> received = new ArrayList<>();
        received.add(message);
        MsgServiceObserve.fire(MsgServiceObserve.receiveObservers, received);
        fireRecent(recent);
    }

    /**
     * Test and start-harness hook: the account has read the messages sent to it.
     */
    public static void deliverReceipt(String account) {
        for (IMMessage message : messages) {
            if (message.getSessionId().equals(account) && message.getDirect() == MsgDirectionEnum.Out) {
                message.setRemoteRead(true);
            }
        }
        List<MessageReceipt> receipts = new ArrayList<>();
        receipts.add(new MessageReceipt(account));
        MsgServiceObserve.fire(MsgServiceObserve.receiptObservers, receipts);
    }

    /**
     * Test and start-harness hook: the sender revoked the stored message with this uuid.
     */
    public static void deliverRevoke(String uuid) {
        int index = indexOf(uuid);
        if (index >= 0) {
            MsgServiceObserve.fire(MsgServiceObserve.revokeObservers, new RevokeMsgNotification(messages.remove(index)));
        }
    }

    /**
     * Test and start-harness hook: a custom notification (e.g. a gift or system notice as JSON) arrives.
     */
    public static void deliverCustomNotification(String fromAccount, String content) {
        MsgServiceObserve.fire(MsgServiceObserve.notificationObservers,
                new CustomNotification(fromAccount, content, System.currentTimeMillis()));
    }

    // ---- service ----

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        message.setStatus(MsgStatusEnum.success);
        fireRecent(store(message));
        return new InvocationFuture<>(null);
    }

    /**
     * Stores a local message (e.g. a tip) at the given time; notify tells the recent-contact observers.
     */
    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        IMMessage stored = new IMMessage(message.getSessionId(), message.getSessionType(), message.getMsgType(), time);
        stored.setContent(message.getContent());
        stored.setStatus(MsgStatusEnum.success);
        RecentContact recent = store(stored);
        if (notify) {
            fireRecent(recent);
        }
        return new InvocationFuture<>(null);
    }

    /**
     * The other side is not in this process: the receipt has nobody to reach.
     */
    public InvocationFuture<Void> sendMessageReceipt(String account, IMMessage message) {
        return new InvocationFuture<>(null);
    }

    public void updateIMMessage(IMMessage message) {
        int index = indexOf(message.getUuid());
        if (index >= 0) {
            messages.set(index, message);
        }
    }

    public void deleteChattingHistory(IMMessage message) {
        int index = indexOf(message.getUuid());
        if (index >= 0) {
            messages.remove(index);
        }
    }

    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (inSession(messages.get(i), account, sessionType)) {
                messages.remove(i);
            }
        }
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        for (IMMessage message : messages) {
            if (uuids.contains(message.getUuid())) {
                result.add(message);
            }
        }
        return result;
    }

    /**
     * Up to limit messages of the anchor's session, older (QUERY_OLD) or newer than the anchor, the anchor
     * itself left out; asc orders the result from old to new.
     */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        List<IMMessage> result = new ArrayList<>();
        for (int i = 0; i < messages.size() && result.size() < limit; i++) {
            IMMessage message = messages.get(old ? messages.size() - 1 - i : i);
            if (inSession(message, anchor.getSessionId(), anchor.getSessionType())
                    && !message.getUuid().equals(anchor.getUuid())
                    && (old ? message.getTime() <= anchor.getTime() : message.getTime() >= anchor.getTime())) {
                result.add(message);
            }
        }
        if (old == asc) {
            Collections.reverse(result);
        }
        return new InvocationFuture<>(result);
    }

    /**
     * Newest conversation first.
     */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> result = new ArrayList<>(recents);
        Collections.sort(result, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return new InvocationFuture<>(result);
    }

    public void updateRecent(RecentContact recent) {
        int index = recents.indexOf(findRecent(recent.getContactId(), recent.getSessionType()));
        if (index >= 0) {
            recents.set(index, recent);
        }
    }

    public void deleteRecentContact(RecentContact recent) {
        deleteRecentContact2(recent.getContactId(), recent.getSessionType());
    }

    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        recents.remove(findRecent(account, sessionType));
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContact recent = findRecent(account, sessionType);
        if (recent != null && recent.getUnreadCount() > 0) {
            recent.setUnreadCount(0);
            fireRecent(recent);
        }
    }

    public void clearAllUnreadCount() {
        for (RecentContact recent : new ArrayList<>(recents)) {
            clearUnreadCount(recent.getContactId(), recent.getSessionType());
        }
    }

    public int getTotalUnreadCount() {
        int total = 0;
        for (RecentContact recent : recents) {
            total += recent.getUnreadCount();
        }
        return total;
    }

    /**
     * Messages from the account being chatted with do not count as unread.
     */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
    }

    // ---- store ----

    private static RecentContact store(IMMessage message) {
        int index = indexOf(message.getUuid());
        if (index >= 0) {
            messages.set(index, message);
        } else {
            messages.add(message);
        }
        RecentContact recent = findRecent(message.getSessionId(), message.getSessionType());
        if (recent == null) {
            recent = new RecentContact(message.getSessionId(), message.getSessionType());
            recents.add(recent);
        }
        NimUserInfo from = NIMClient.getService(UserService.class).getUserInfo(message.getFromAccount());
        recent.setRecentMessage(message, from == null ? null : from.getName());
        return recent;
    }

    private static void fireRecent(RecentContact recent) {
        List<RecentContact> changed = new ArrayList<>();
        changed.add(recent);
        MsgServiceObserve.fire(MsgServiceObserve.recentObservers, changed);
    }

    private static int indexOf(String uuid) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean inSession(IMMessage message, String account, SessionTypeEnum sessionType) {
        return message.getSessionId().equals(account) && message.getSessionType() == sessionType;
    }

    private static RecentContact findRecent(String account, SessionTypeEnum sessionType) {
        for (RecentContact recent : recents) {
            if (recent.getContactId().equals(account) && recent.getSessionType() == sessionType) {
                return recent;
            }
        }
        return null;
    }
}
