// Stand-in for the NetEase IM SDK's message observers (part of the in-process IM replacement in stubs/). The
// observers registered here are fired by MsgService.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * A concrete class whose observer lists are static fields, whereas the SDK's MsgServiceObserve is
 * an interface obtained through NIMClient.getService; here every instance shares the same
 * registrations.
 */
public class MsgServiceObserve {

    static final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    static final List<Observer<List<MessageReceipt>>> receiptObservers = new ArrayList<>();
    static final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();
    static final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();
    static final List<Observer<RevokeMsgNotification>> revokeObservers = new ArrayList<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        observe(receiptObservers, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentObservers, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(notificationObservers, observer, register);
    }

    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        observe(revokeObservers, observer, register);
    }

    /**
     * A new start of the app's process (NIMClient.init) has no observers yet.
     */
    public static void restart() {
        receiveObservers.clear();
        receiptObservers.clear();
        recentObservers.clear();
        notificationObservers.clear();
        revokeObservers.clear();
    }

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    static <T> void fire(List<Observer<T>> observers, T event) {
        for (Observer<T> observer : new ArrayList<>(observers)) {
            observer.onEvent(event);
        }
    }
}
