package com.gartatix.ml.base;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/*
 * 类作用描述   显示DialogFragment
 */
public class BaseFragmentHelper {

    /**
     * The tag is the dialog's class string, as in WCBaseActivity.showDialog.
     */
    public static void show(DialogFragment fragment, FragmentManager manager) {
        fragment.show(manager, fragment.getClass().toString());
    }
}
