// Stub: BadgeNumberLibrary's BadgeNumberManager (not served). Plain stand-in of a launcher
// feature: no launcher badge exists here, so the number is not shown anywhere.
package com.ibeiliao.badgenumberlibrary;

import android.content.Context;

public class BadgeNumberManager {

    private BadgeNumberManager() {
    }

    public static BadgeNumberManager from(Context context) {
        return new BadgeNumberManager();
    }

    public void setBadgeNumber(int number) {
    }
}
