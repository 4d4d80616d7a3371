/*
 * Base for full-screen dialogs with a transparent window. A subclass names its layout and fills
 * its views. This class inflates the layout, binds it with ButterKnife, sizes the window to the
 * whole screen and unbinds when the view is destroyed.
 */
package com.gartatix.ml.base;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/*
 * 类作用描述   全屏透明弹出窗：布局的外层点击关闭，内层放内容
 */
public abstract class WCDialogFragment extends DialogFragment {

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initViews();

    Unbinder unbinder;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Clearing the window background leaves the layout's own backdrop as the only thing shown
        // behind the content.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before initViews, so the ButterKnife fields a subclass uses there are
        // already set.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The backdrop of the layout covers the whole screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references. unbinder was set in onCreateView, which always runs
        // before this.
        unbinder.unbind();
    }
}
