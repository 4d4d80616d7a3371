/*
 * The outer interface declares startTimer, and the nested CallTimerView only shows toast text.
 */
package com.gartatix.ml.contract;

/*
 * 类作用描述   主页：当前页签与返回键计时
 */
public interface CallTimerContract {

    void startTimer();

    interface CallTimerView {
        void showToast(String content);
    }
}
