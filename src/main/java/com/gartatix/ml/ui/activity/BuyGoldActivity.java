/*
 * Screen for buying gold coins. It sets the top-bar title and back button, then puts a
 * MyGoldFragment1 into the fl_container frame.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.ui.fragment.MyGoldFragment1;

/*
 * 类作用描述   充值金币：价格表、支付方式和支付（MyGoldFragment1）
 */
public class BuyGoldActivity extends WCBaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BuyGoldActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    public void initView() {
        // Sets dark status bar text, keyed to the top bar's id.
        statusBarDarkFontById(R.id.topbar);
        ((TextView) findViewById(R.id.layout_topbar_tv_title)).setText("充值金币");
        findViewById(R.id.layout_topbar_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Uses replace, so if the activity is recreated the restored fragment is swapped for a
        // fresh one and only one is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new MyGoldFragment1()).commit();
    }
}
