// Stub: update-app's AppUpdateUtils (com.qianwen:update-app, not served), the one member the app
// calls: the app's label.
package com.vector.update_app.utils;

import android.content.Context;

public class AppUpdateUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
