// Stub: Sobot customer-service SDK's SobotApi (com.sobot.chat:sobotsdk, not served). Plain
// stand-in: the Sobot service and its chat screen can't be had, so init and start open nothing.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public class SobotApi {

    public static void initSobotSDK(Context context, String appkey, String partnerid) {
    }

    public static void startSobotChat(Context context, Information information) {
    }
}
