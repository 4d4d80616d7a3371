/*
 * Fragment base that implements BaseView. It inflates the subclass layout, binds it with
 * ButterKnife and calls initViews, then unbinds when the view is destroyed. Its loading hooks do
 * nothing, toasts reuse one Toast, and dialogs go through the fragment manager. It adds helpers
 * for the status bar, window alpha, text, delayed focus and navigation.
 */
package com.gartatix.ml.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;

public abstract class WCBaseFragment extends Fragment implements BaseView {
    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initViews();

    public  void setStatusBar(View topView) {
        ImmersionBar.with(this).statusBarView(topView).init();
    }
    public  void setStatusBarDark(View topView) {
        ImmersionBar.with(this).statusBarView(topView).statusBarDarkFont(true).init();
    }

    /**
     * Set in onCreateView and released in onDestroyView, which expects onCreateView to have run.
     */
    Unbinder unbinder;

    /**
     * Created with the activity from the first toast. Later messages replace its text and show it
     * again.
     */
    private Toast toast;

    public boolean isActivityGone() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
    }

    public void setWindowAlpha(float alpha) {
        if (isActivityGone()) return;

        Activity activity = getActivity();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs after binding, and again each time the view is recreated.
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 加载
     */
    @Override
    public void showLoading() {
    }

    /**
     * Does nothing, so ResponseHandler's hide-loading calls have no visible effect unless a
     * subclass overrides this.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public Context getBaseContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state kept for this fragment.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void showDialog(DialogFragment dialog) {
        dialog.setShowsDialog(true);
        // Uses the manager that holds this fragment; the tag is the dialog class's toString.
        dialog.show(getFragmentManager(), dialog.getClass().toString());
    }

    @Override
    public void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public String getTextString(TextView tv) {
        return tv.getText().toString().trim();
    }

    public void focusEditTextDelayed(final EditText editText) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }
        }, 200);
    }

    /**
     * Starts the target activity and keeps the host activity open.
     */
    protected void navigateTo(@NonNull Class<?> toClass) {
        Intent intent = new Intent(getActivity(), toClass);
        startActivity(intent);
    }

    /**
     * Unlike navigateTo, this finishes the host activity after starting the target.
     */
    public void navigateToWithBundle(@NonNull Class<?> toClass, Bundle bundle) {
        Intent intent = new Intent(getActivity(), toClass);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().finish();
    }
}
