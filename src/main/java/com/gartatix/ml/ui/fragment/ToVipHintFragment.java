/*
 * Dialog urging the user to open VIP before messaging. It gives the window a transparent
 * background and colors two phrases of the hint text. It also wires three controls: two only close
 * the dialog, and the third opens the VIP center and then closes.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartatix.ml.R;
import com.gartatix.ml.base.BaseFragmentHelper;
import com.gartatix.ml.base.WCShowFragment;
import com.gartatix.ml.ui.activity.VipCenterActivity;

public class ToVipHintFragment extends WCShowFragment {
    @BindView(R.id.tv_hint_vip)
    TextView tvHintVip;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_commint)
    Button btCommint;
    @BindView(R.id.ll_open_locked)
    FrameLayout llOpenLocked;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The window's default background is replaced with a transparent one so only the inflated
        // layout draws.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        final int color = ContextCompat.getColor(getActivity(),android.R.color.transparent);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmemt_hint_to_vip;
    }

    /**
     * Shows a new instance through BaseFragmentHelper; it takes no arguments.
     */
    public static void show(FragmentManager fragmentManager){

        final ToVipHintFragment fragment = new ToVipHintFragment();
        BaseFragmentHelper.show(fragment, fragmentManager);
    }

    @Override
    public void initViews() {
        SpannableString spannableString = new SpannableString("为了防止骚扰，小姐姐设置了只\n接受VIP用户消息，开通VIP告诉\n她你的诚意吧");
        //设置第一个文字部分的颜色
        ForegroundColorSpan la=new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.recharge_yellew));
        ForegroundColorSpan vip=new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.recharge_yellew));
        // Offsets count the first line break as one character: 17 to 22 covers VIP用户 and 25 to 30
        // covers 开通VIP. Any edit to the text before or inside these phrases must move them.
        spannableString.setSpan(la,17,22,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(vip,25,30,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvHintVip.setText(spannableString);
        // A tap on the outer locked frame closes the dialog, just like the cancel button.
        llOpenLocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btCommint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VIP center is started from the attached activity before dismiss runs.
                VipCenterActivity.start(getActivity());
                dismiss();
            }
        });


    }
}
