package com.gartatix.ml.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;

/*
 * 类作用描述   Fragment基类：子类在onCreateView中填充并绑定布局，之后依次setupStatusBar、initView、
 * initListener、loadData；第一次对用户可见时onLazyLoad
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity activity;
    protected Context context;
    protected ImmersionBar immersionBar;

    private boolean lazyLoaded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupStatusBar();
        initView();
        initListener();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            checkLazyLoad();
        }
    }

    private void checkLazyLoad() {
        if (!lazyLoaded && getUserVisibleHint()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    /**
     * Subclasses that style the bar call super first and then configure immersionBar.
     */
    protected void setupStatusBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    public void initView() {
    }

    protected void initListener() {
    }

    public void loadData() {
    }

    protected void onLazyLoad() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
