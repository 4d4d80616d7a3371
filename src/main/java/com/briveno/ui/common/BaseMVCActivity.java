package com.briveno.ui.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.briveno.present.BasePresenter;
import com.gyf.barlibrary.ImmersionBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Screen base: sets the layout, binds the views, attaches the presenter, then runs initStatusBar,
 * initViews and initData in that order.
 */
public abstract class BaseMVCActivity extends AppCompatActivity {

    protected ImmersionBar immersionBar;
    private BasePresenter presenter;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract BasePresenter createPresenter();

    public abstract void initViews();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        presenter.attachView(this);
        initStatusBar();
        initViews();
        initData();
    }

    /**
     * Subclasses call super first and then configure immersionBar.
     */
    public void initStatusBar() {
        immersionBar = ImmersionBar.with(this);
    }

    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        unbinder.unbind();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
