/*
 * Shows one level page inside a fragment container, choosing between a hao-level fragment and a
 * charm-level fragment. start() puts the type into the intent, and initView() reads it back to
 * pick both the top bar title and the fragment. Any value other than "hao", including a missing
 * extra, falls back to the charm page.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.ui.fragment.CharmValueFragment;
import com.gartatix.ml.ui.fragment.HaoValueFragment;

/*
 * 类作用描述   单独的等级页：type "charmvalue" 显示魅等级，"hao" 显示壕等级
 */
public class CharmValueActivity2 extends WCBaseActivity {

    private static final String KEY_TYPE = "type";

    public static void start(Activity activity, String type) {
        Intent intent = new Intent(activity, CharmValueActivity2.class);
        intent.putExtra(KEY_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    public void initView() {
        statusBarDarkFontById(R.id.topbar);
        // String equality is checked from the literal side, so a null type never throws here and
        // simply counts as charm.
        boolean hao = "hao".equals(getStringParam(KEY_TYPE));
        ((TextView) findViewById(R.id.layout_topbar_tv_title)).setText(hao ? "壕等级" : "魅等级");
        findViewById(R.id.layout_topbar_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // replace() rather than add() keeps a single fragment in fl_container even if initView
        // runs again on the same container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, hao ? new HaoValueFragment() : new CharmValueFragment()).commit();
    }
}
