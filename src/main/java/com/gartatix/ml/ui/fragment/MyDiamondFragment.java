/*
 * Shows the signed-in user's diamond balance and handles the withdraw button. Each onResume
 * requests the wallet for the user's id through ApiRequests. On success, the JSON is parsed into a
 * UserWalletBean and its diamond count is written to tvDiamond; the start, finish and failure
 * callbacks do nothing, so a failed request leaves the old text. A withdraw tap opens
 * WithdrawActivity for hosts and otherwise offers certification through a ConfirmDialog.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.media.CertifyHelper;
import com.gartatix.ml.ui.activity.WithdrawActivity;
import com.gartatix.ml.ui.fragment.base.BaseFragment;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.view.dialog.ConfirmDialog;

public class MyDiamondFragment extends BaseFragment {
    @BindView(R.id.tv_diamond)
    TextView tvDiamond;
    @BindView(R.id.tv_tixian)
    Button tvTixian;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_diamond, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDiamondBalance();
    }

    private void loadDiamondBalance() {
        ApiRequests.requestUserWallet(UserManager.getUserInfo().getUserId(), new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }

            @Override
            public void onSuccess(String result) {
                UserWalletBean bean = JsonUtil.fromJson(result, UserWalletBean.class);
                // The response can arrive after onDestroyView has unbound the views, so tvDiamond
                // is checked. A null bean from unparseable JSON also leaves the text as it was.
                if (bean != null && tvDiamond != null) {
                    // The count is shown as plain text; for example, 120 is written as "120".
                    tvDiamond.setText(String.valueOf(bean.getDiamond()));
                }
            }
        });
    }

    /**
     * Overrides the base setupStatusBar with an empty body and no super call, so none of the base
     * status bar work runs for this fragment.
     */
    @Override
    protected void setupStatusBar() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @OnClick(R.id.tv_tixian)
    public void onViewClicked() {
        // With no cached user, the tap does nothing. isHost 1 goes straight to withdrawal, and any
        // other value gets the certification prompt.
        UserInfoBean infoBean = UserManager.getUserInfo();
        if (infoBean != null) {
            if (infoBean.getIsHost() == 1) {
                WithdrawActivity.start(activity);
            } else {
                new ConfirmDialog(activity).build()
                        .setMessage("您暂未认证，认证后可提现")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("去认证", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The positive button starts certification, while the negative
                                // button has no listener and only closes the dialog through
                                // ConfirmDialog's own handling.
                                CertifyHelper.getInstance().startCertify(activity);
                            }
                        }).show();
            }
        }
    }
}
