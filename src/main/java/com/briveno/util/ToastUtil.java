/*
 * Shows short toasts, either a plain message or a custom inflated layout.
 */
package com.briveno.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

/**
 * 吐司工具类
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the given layout as the toast's view.
     */
    public static void show(Context context, int layoutId) {
        Toast toast = new Toast(context);
        // Inflated with no parent, so the layout parameters on the layout's root are not applied.
        toast.setView(LayoutInflater.from(context).inflate(layoutId, null));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
