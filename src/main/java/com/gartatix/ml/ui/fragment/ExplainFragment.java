/*
 * Shows a dialog whose text field can be selected but shows no cursor, and which closes when the
 * surrounding frame is tapped.
 */
package com.gartatix.ml.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gartatix.ml.R;
import com.gartatix.ml.base.BaseFragmentHelper;
import com.gartatix.ml.base.WCDialogFragment;

 public class ExplainFragment extends WCDialogFragment{


    public static void show(FragmentManager manager) {
        BaseFragmentHelper.show(
                new ExplainFragment(),
                manager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_explain;
    }

    @Override
    public void initViews() {
        etQq.setCursorVisible(false);
        etQq.setOnKeyListener(null);
        etQq.setTextIsSelectable(true);
        // An empty listener on the inner panel consumes taps there, so they do not reach the frame
        // and close the dialog.
        llExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        flExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the dialog close even after the host's state has been
                // saved, where plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
    }

    @BindView(R.id.et_qq) EditText etQq;
    @BindView(R.id.ll_explain) LinearLayout llExplain;
    @BindView(R.id.fl_explain) FrameLayout flExplain;

}
