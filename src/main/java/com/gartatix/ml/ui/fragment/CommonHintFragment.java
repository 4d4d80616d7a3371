/*
 * Shows a configurable confirm dialog whose texts and confirm action come from a CommonHintInfo.
 * show3 stores the info in the fragment arguments, so it is restored if the fragment is recreated,
 * and initViews reads it back to fill the views. The cancel button and the outer frame always
 * close the dialog. When info is present, the confirm button runs the caller's listener and then
 * closes.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartatix.ml.R;
import com.gartatix.ml.base.BaseFragmentHelper;
import com.gartatix.ml.base.WCShowFragment;
import com.gartatix.ml.bean.CommonHintInfo;

 public class CommonHintFragment extends WCShowFragment {

    public static final String ARG_INFO = "CommonHintInfo";
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_commint)
    Button btCommint;
    @BindView(R.id.ll_open_locked)
    FrameLayout llOpenLocked;
    @BindView(R.id.tv_hint_content)
    TextView tvHintContent;
    private CommonHintInfo info;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        return dialog;
    }

    /**
     * A null manager means no fragment is created and nothing is shown.
     */
    public static void show3(FragmentManager manager, CommonHintInfo info) {
        if (manager == null) {
            return;
        }
        CommonHintFragment fragment = new CommonHintFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_INFO, info);
        fragment.setArguments(bundle);
        BaseFragmentHelper.show(
                fragment,
                manager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmemt_top_up_hint;
    }

    @Override
    public void initViews() {
        // Expects the arguments bundle set by show3. A null info is passed on and handled in
        // bindInfo.
        info = (CommonHintInfo) getArguments().getSerializable(ARG_INFO);
        bindInfo(info);
        llOpenLocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void bindInfo(final CommonHintInfo info) {
        // Without info the texts stay as laid out and the confirm button gets no listener, while
        // cancel and the outer frame still dismiss.
        if (info == null) {
            return;
        }
        btCancel.setText(info.getLeftText());
        btCommint.setText(info.getRightText());
        tvHintContent.setText(info.getContent());
        btCommint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's action runs before the dialog is dismissed.
                info.getRightListener().onClick(view);
                dismiss();
            }
        });
    }


}
