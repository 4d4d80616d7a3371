/*
 * Base for screens. After the parent's onCreate it styles the status bar, then installs listeners,
 * then loads data, and each step is an overridable hook.
 */
package com.gartatix.ml.ui.activity.base;

import android.os.Bundle;

import com.gartatix.ml.base.WCBaseActivity;
import com.gyf.barlibrary.ImmersionBar;

/*
 * 类作用描述   页面基类：布局、绑定和initView由WCBaseActivity完成，之后依次initStatusBar、initListener、initData
 */
public abstract class BaseActivity extends WCBaseActivity {

    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the views are already bound when the hooks touch them.
        initStatusBar();
        initListener();
        initData();
    }

    /**
     * Subclasses that style the bar call super first and then configure immersionBar.
     */
    protected void initStatusBar() {
        // An override that skips super leaves immersionBar null.
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    @Override
    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }
}
