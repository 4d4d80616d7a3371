// Replacement of LQREmotionKit's entry class (com.lqr.emoji, not served): holds the application
// context, taken when the first EmotionLayout is created.
package com.lqr.emoji;

import android.content.Context;

public class LQREmotionKit {

    private static Context context;

    static void attach(Context anyContext) {
        if (context == null) context = anyContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
