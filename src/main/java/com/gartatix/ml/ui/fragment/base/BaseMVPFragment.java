/*
 * Creates the presenter in onCreate, attaches this fragment to it as the view, and detaches it in
 * onDestroy after the base cleanup has run.
 */
package com.gartatix.ml.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.gartatix.ml.presenter.base.BasePresenter;

/*
 * 类作用描述   MVP Fragment基类：presenter在页面初始化前绑定view，销毁时解绑
 */
public abstract class BaseMVPFragment extends BaseFragment {

    private BasePresenter presenter;

    protected abstract BasePresenter createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter must return a non-null presenter, because attachView is called on it
        // directly.
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
