/*
 * Single-callback listener, run once a popup has been closed.
 */
package com.gartatix.ml.base;

/*
 * 类作用描述   弹窗关闭回调
 */
public interface DismissListener {
    void onDismiss();
}
