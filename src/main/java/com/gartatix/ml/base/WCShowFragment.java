/*
 * Dialog fragment base that implements BaseView. onCreateView only inflates and binds the subclass
 * layout. Immersion setup and initViews wait until onStart, so they run again on every start. The
 * fragment holds at most one loading dialog, created with the activity context. onDestroyView
 * unbinds, destroys the ImmersionBar and hides the loading dialog.
 */
package com.gartatix.ml.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.view.dialog.LoadingDialog;

/*
 * 类作用描述   Show弹出Fragment窗    Dialog_Fragment
 */
public abstract class WCShowFragment extends WCBaseShowDialogFragment implements BaseView {

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initViews();

    /**
     * Null until onCreateView runs, which is why onDestroyView checks it.
     */
    Unbinder unbinder;

    /**
     * Non-null only between showLoading and hideLoading.
     */
    Dialog loadingDialog;
    private ImmersionBar immersionBar;//进行沉浸式处理


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // initViews is not called here but from onStart.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new ImmersionBar is created and replaces the old reference on every start.
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        // Runs on every onStart, for example again after returning from the background, so
        // subclasses must handle repeated calls.
        initViews();
    }

    @Override
    public void onDestroyView() {//重写View结束
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        // Closes any loading dialog so it does not outlive the fragment's view.
        hideLoading();
    }

    /**
     * 加载
     */
    @Override
    public void showLoading() {

        Activity activity = getActivity();
        // A second call while a dialog is referenced does nothing, and there is no call while the
        // activity is missing or finishing.
        if (loadingDialog == null && activity != null && !activity.isFinishing()) {
            loadingDialog = LoadingDialog.create(activity, "加载中");
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // cancel also notifies any cancel listener before dismissing. The reference is cleared
        // even if the dialog was already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        loadingDialog = null;
    }

    @Override
    public Context getBaseContext() {
        // Returns null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showDialog(DialogFragment dialog) {
        dialog.setShowsDialog(true);
        // The tag is the dialog class's toString, so dialogs of the same class share one tag.
        dialog.show(getFragmentManager(), dialog.getClass().toString());
    }

    @Override
    public void showToast(String message) {
        // Creates a new Toast on each call, using the host activity as context.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

}
