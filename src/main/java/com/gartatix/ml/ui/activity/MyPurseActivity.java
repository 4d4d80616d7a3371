/*
 * Opens the wallet screen of MyPurseActivity2 with MyGoldFragment on the gold tab in place of
 * MyGoldFragment1; the tabs and the detail button are inherited unchanged.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.gartatix.ml.ui.fragment.MyGoldFragment;

/*
 * 类作用描述   我的钱包：金币余额页（充值按钮打开BuyGoldActivity）和钻石页
 */
public class MyPurseActivity extends MyPurseActivity2 {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyPurseActivity.class));
    }

    @Override
    protected Fragment createGoldFragment() {
        return new MyGoldFragment();
    }
}
