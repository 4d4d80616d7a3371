/*
 * Adds a presenter to BaseActivity's lifecycle. createPresenter must not return null, because
 * attachView is called on its result straight away.
 */
package com.gartatix.ml.ui.activity.base;

import android.os.Bundle;

import com.gartatix.ml.presenter.base.BasePresenter;

/*
 * 类作用描述   MVP页面基类：presenter在页面初始化前绑定view，页面销毁时解绑
 */
public abstract class MVPBaseActivity extends BaseActivity {

    private BasePresenter presenter;

    protected abstract BasePresenter createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        presenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached only after the parent's teardown has finished.
        presenter.detachView();
    }
}
