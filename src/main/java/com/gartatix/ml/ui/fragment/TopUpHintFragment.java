/*
 * Shows a dialog fragment that asks the user either to open VIP or to top up gold, chosen by a
 * boolean argument. showHint puts the flag and the message into the arguments bundle and hands the
 * fragment to BaseFragmentHelper. initViews reads them back, fills the labels through showVipHint
 * or showRechargeHint, and wires the buttons so that each one ends by dismissing.
 * showMessageDialog is a separate entry point that opens a BuyGoldDialog instead of this fragment.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartatix.ml.R;
import com.gartatix.ml.base.BaseFragmentHelper;
import com.gartatix.ml.base.WCShowFragment;
import com.gartatix.ml.ui.activity.MyPurseActivity2;
import com.gartatix.ml.ui.activity.VipCenterActivity;
import com.gartatix.ml.view.dialog.BuyGoldDialog;

/**
 * 充值相关提示
 */
public class TopUpHintFragment extends WCShowFragment {
    /**
     * Stays false when no arguments are attached, so the recharge variant is the default.
     */
    private boolean isVipHint = false; //是否是VIP提示
    /**
     * Only the VIP variant reads this. A null or empty value falls back to the built-in VIP
     * message.
     */
    private String hintText;
    public static final String VIP_HINT_KEY = "isVipHint";
    public static final String CONTENT_KEY = "content";

    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_commint)
    Button btCommint;
    @BindView(R.id.tv_hint_content)
    TextView tvHintContent;
    @BindView(R.id.ll_open_locked)
    FrameLayout llOpenLocked;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Clearing the window background lets the layout's own shape show instead of the platform
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        return dialog;
    }

    public static void showMessageDialog(FragmentActivity mActivity) {
        if(mActivity == null){
            return;
        }
       // Touching outside does not close this dialog, and this fragment is not involved at all.
       new BuyGoldDialog(mActivity).build().setCanceledOnTouchOutside(false).show();
    }

    /**
     * Always asks for the VIP variant, with content used as the message text.
     */
    public static void showHintDialog(FragmentManager manager, String content) {
        showHint(manager, true, content);
    }

    public static void showHint(FragmentManager manager, boolean isVip, String content) {
        if(manager == null){
            return;
        }
        // The flag and text travel in the arguments bundle, and initViews reads them back from
        // there.
        TopUpHintFragment topUpHintFragment = new TopUpHintFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(VIP_HINT_KEY, isVip);
        bundle.putString(CONTENT_KEY, content);
        topUpHintFragment.setArguments(bundle);
        BaseFragmentHelper.show(topUpHintFragment, manager);
    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean gives false and getString gives null when a key is missing, so a bundle
            // without content shows the default VIP message.
            isVipHint = bundle.getBoolean(VIP_HINT_KEY);
            hintText = bundle.getString(CONTENT_KEY);
        }
        if (isVipHint) {
            showVipHint();
        } else {
            showRechargeHint();
        }

        // Tapping this container closes the dialog, just as Cancel does.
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

    private void showVipHint() {
        btCancel.setText("稍后开通");
        if (TextUtils.isEmpty(hintText)) {
            tvHintContent.setText("您当前为非VIP用户，暂时无法使用");
        } else {
            tvHintContent.setText(hintText);
        }
        btCommint.setText("开通VIP");
        // Opens the VIP center first and then dismisses, so getActivity must still be attached
        // when the button is tapped.
        btCommint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipCenterActivity.start(getActivity());
                dismiss();
            }
        });
    }

    private void showRechargeHint() {
        btCancel.setText("稍后充值");
        // Any passed content is ignored here, because this text is fixed.
        tvHintContent.setText("您的金币余额不足");
        btCommint.setText("充值金币");
        btCommint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 1 is passed straight through as the first argument of
                // MyPurseActivity2.start.
                MyPurseActivity2.start(1,getActivity());
                dismiss();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragmemt_top_up_hint;
    }

}
