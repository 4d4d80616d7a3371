/*
 * Shows a two-page wallet in a ViewPager linked to a SlidingTabLayout: gold at index 0 and diamond
 * at index 1. The "type" extra picks the starting page, and the top-bar right button opens a
 * history screen chosen by whichever page is showing at the moment of the click. Subclasses change
 * only the gold page, through createGoldFragment.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.ui.fragment.MyDiamondFragment;
import com.gartatix.ml.ui.fragment.MyGoldFragment1;

/*
 * 类作用描述   我的钱包：金币页（充值）和钻石页（提现）；type 1 打开金币页，2 打开钻石页。
 * 右上角“明细”：金币页打开钱包明细，钻石页打开提现记录
 */
public class MyPurseActivity2 extends WCBaseActivity {

    private static final String KEY_TYPE = "type";

    /**
     * Kept as a field because the right-button listener reads the current page at click time, not
     * at setup.
     */
    private ViewPager vpPurse;

    public static void start(int type, Activity activity) {
        Intent intent = new Intent(activity, MyPurseActivity2.class);
        intent.putExtra(KEY_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_purse;
    }

    /**
     * The first page; MyPurseActivity shows the balance page instead of the top-up page.
     */
    protected Fragment createGoldFragment() {
        return new MyGoldFragment1();
    }

    @Override
    public void initView() {
        statusBarDarkFontById(R.id.topbar);
        ((TextView) findViewById(R.id.layout_topbar_tv_title)).setText("我的钱包");
        // Both fragments are created once per initView, and getItem returns these same instances;
        // FragmentPagerAdapter only asks for them when the fragment manager has no fragment stored
        // for that position.
        final Fragment[] fragments = {createGoldFragment(), new MyDiamondFragment()};
        vpPurse = (ViewPager) findViewById(R.id.vp_purse);
        vpPurse.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        SlidingTabLayout tlPurse = (SlidingTabLayout) findViewById(R.id.tl_purse);
        // The title order must match the array: "金币" for index 0 and "钻石" for index 1.
        tlPurse.setViewPager(vpPurse, new String[]{"金币", "钻石"});
        // type 2 opens tab 1 (diamond); 1 or any other value opens tab 0 (gold).
        tlPurse.setCurrentTab(getIntParam(KEY_TYPE) == 2 ? 1 : 0);

        findViewById(R.id.layout_topbar_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.layout_topbar_tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 opens the purse history, and page 1 opens the withdrawal history.
                if (vpPurse.getCurrentItem() == 0) {
                    PurseHistoryActivity.start(MyPurseActivity2.this);
                } else {
                    WithdrawHistoryActivity.start(MyPurseActivity2.this);
                }
            }
        });
    }
}
