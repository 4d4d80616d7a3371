package com.gartatix.ml.base;

import android.support.v4.app.DialogFragment;

/*
 * 类作用描述   Show弹出窗的基类，WCShowFragment继承它
 */
public abstract class WCBaseShowDialogFragment extends DialogFragment {
}
