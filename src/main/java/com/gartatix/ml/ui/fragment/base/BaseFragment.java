/*
 * Supplies shared lifecycle plumbing for fragments. Once the view exists, it runs the status-bar
 * setup and three empty hooks in a fixed order. It calls onReady at most once, the first time the
 * fragment is both resumed and marked visible to the user. It holds at most one loading dialog and
 * releases it, along with the immersion bar, in onDestroy.
 */
package com.gartatix.ml.ui.fragment.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.gartatix.ml.view.dialog.LoadingDialog;
import com.gyf.barlibrary.ImmersionBar;

/*
 * 类作用描述   Fragment基类：子类在onCreateView中填充并绑定布局，之后依次setupStatusBar、initView、
 * initListener、loadData；第一次对用户可见时onReady
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Simple name of the concrete subclass, not of BaseFragment.
     */
    protected final String tag = getClass().getSimpleName();
    protected FragmentActivity activity;
    /**
     * The host activity too, under the name most fragments use for it.
     */
    protected FragmentActivity context;
    protected ImmersionBar immersionBar;

    /**
     * Set when onReady fires and never reset, so recreating the view does not trigger onReady
     * again for the same instance.
     */
    private boolean lazyLoaded = false;
    private Dialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields refer to the same host activity, taken from getActivity once the fragment is
        // attached.
        this.activity = getActivity();
        this.context = activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupStatusBar runs first, then initView, initListener and loadData, so listeners and
        // loading can rely on the views prepared in initView.
        setupStatusBar();
        initView();
        initListener();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers fragments shown outside a pager: their user-visible hint defaults to true, so the
        // first resume fires onReady.
        checkLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hint changes that arrive before the fragment is resumed are left for onResume to check.
        // Example: an offscreen page resumes with the hint false, so onReady does not fire; a
        // later setUserVisibleHint(true) on swipe fires it.
        if (isResumed()) {
            checkLazyLoad();
        }
    }

    private void checkLazyLoad() {
        if (!lazyLoaded && getUserVisibleHint()) {
            lazyLoaded = true;
            onReady();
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

    protected void onReady() {
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * One loading dialog at a time; skipped while the host activity is finishing.
     */
    public void showLoading(String message) {
        if (loadingDialog != null || activity == null || activity.isFinishing()) {
            return;
        }
        loadingDialog = LoadingDialog.create(activity, message);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Nulling the field lets the next showLoading create a fresh dialog.
            loadingDialog = null;
        }
    }

    public void showLoading() {
        showLoading("加载中...");
    }

    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the loading dialog from outliving the fragment.
        dismissLoading();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
