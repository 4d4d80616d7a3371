// Stand-in for the NetEase AV chat kit's phone-call watcher (part of the AV call stand-in in stubs/). There is no telephony here: the phone is
// always idle, so no local phone call ever hangs up an AV call.
package com.netease.nim.avchatkit.receiver;

import com.netease.nimlib.sdk.Observer;

public class PhoneCallStateObserver {

    public enum PhoneCallStateEnum {
        IDLE
    }

    private static final PhoneCallStateObserver instance = new PhoneCallStateObserver();

    public static PhoneCallStateObserver getInstance() {
        return instance;
    }

    public PhoneCallStateEnum getPhoneCallState() {
        return PhoneCallStateEnum.IDLE;
    }

    public void observeAutoHangUpForLocalPhone(Observer<Integer> observer, boolean register) {
    }
}
