/*
 * Shows a dialog fragment with two action buttons and two close targets, built from its layout
 * through the WCShowFragment base. show2 creates a fresh instance and hands it to
 * BaseFragmentHelper. onViewClicked routes each tap: it starts the VIP center or the purse screen
 * before closing, or it just closes.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.base.BaseFragmentHelper;
import com.gartatix.ml.base.WCShowFragment;
import com.gartatix.ml.ui.activity.MyPurseActivity2;
import com.gartatix.ml.ui.activity.VipCenterActivity;

/**
 * 聊天余额不足提示
 * 充值
 */
public class ChatMoneyHintFragment extends WCShowFragment {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Clears the window background so only the layout's own drawn shape shows around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        return dialog;
    }


    public static void show2(FragmentManager manager) {
        BaseFragmentHelper.show(
                new ChatMoneyHintFragment(),
                manager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmemt_chat_money;
    }

    @Override
    public void initViews() {

    }

    @OnClick({R.id.bt_left, R.id.bt_right, R.id.ll_open_locked,R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_left:
                // The activity is started before dismiss(), while getActivity() still refers to
                // the host.
                VipCenterActivity.start(getActivity());
                dismiss();
                break;
            case R.id.bt_right:
                MyPurseActivity2.start( 1,getActivity());
                dismiss();
                break;
            // Both remaining targets only close the dialog, with no other action.
            case R.id.ll_open_locked:
                dismiss();
                break;
            case R.id.tv_delete:
                dismiss();
                break;

        }
    }
}
