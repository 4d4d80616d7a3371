/*
 * Hint dialog showing how many diamonds the other side earns per message after listening, a value
 * fetched from the server. show builds it only when given both a manager and a listener. initViews
 * starts the fetch and wires the buttons, and only confirm reports to the listener. The reply
 * fills the hint text if the view is still bound.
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
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.base.BaseFragmentHelper;
import com.gartatix.ml.base.DismissListener;
import com.gartatix.ml.base.WCShowFragment;
import com.gartatix.ml.bean.ConvertInfo;

public class PillowTalkHintFragment extends WCShowFragment {
    public static final String COMMON_HINT_INFO_KEY = "CommonHintInfo";
    @BindView(R.id.tv_hint_content)
    TextView tvHintContent;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_commint)
    Button btCommint;
    @BindView(R.id.ll_open_locked)
    FrameLayout llOpenLocked;
    private DismissListener callback;

    public void setCallback(DismissListener callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window background is made transparent so only the layout's own frame and content are
        // drawn.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //设置外部背景透明
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        return dialog;
    }

    /**
     * Does nothing without a manager or a listener. The listener is a plain field, so a dialog
     * the system recreates has none.
     */
    public static void show(FragmentManager fragmentManager, DismissListener listener) {
        if (fragmentManager == null || listener == null) {
            return;
        }
        PillowTalkHintFragment fragmemt = new PillowTalkHintFragment();
        fragmemt.setCallback(listener);
        BaseFragmentHelper.show(fragmemt, fragmentManager);
    }

    @Override
    public void initViews() {
        loadConvertInfo();
        // Confirm calls the listener before dismissing; cancel and the outer frame dismiss without
        // calling it.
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
        btCommint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onDismiss();
                }
                dismiss();
            }
        });
    }

    private void loadConvertInfo() {
        ApiClient.getConvertInfo(6, new JsonCallback<ConvertInfo>(ConvertInfo.class) {
            @Override
            public void onSuccess(ConvertInfo convertInfo) {
                // The hint is a fixed prefix, the returned value and a per-message suffix; for
                // example, value 5 gives 对方收听后可获得5钻石/条.
                StringBuilder builder = new StringBuilder(50);
                builder.append("对方收听后可获得");
                builder.append(convertInfo.getValue());
                builder.append("钻石/条");
                // The reply may arrive after the dialog is gone.
                if (tvHintContent != null) {
                    tvHintContent.setText(builder);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmemt_hint_pillow_talk;
    }
}
