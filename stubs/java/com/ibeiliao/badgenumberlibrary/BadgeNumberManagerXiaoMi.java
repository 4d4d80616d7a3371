// Stub: BadgeNumberLibrary's BadgeNumberManagerXiaoMi (not served). Plain stand-in: the Xiaomi
// launcher's badge field does not exist here, so nothing is set.
package com.ibeiliao.badgenumberlibrary;

import android.app.Notification;

public class BadgeNumberManagerXiaoMi {

    public static void setBadgeNumber(Notification notification, int number) {
    }
}
