/*
 * Shows the logged-in user's deposit balance and opens the gold purchase screen from the recharge
 * view. The layout is bound in onCreateView. Each onResume requests the wallet for the current
 * user id and writes its deposit into tv_gold. onDestroyView releases the bindings.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.ui.activity.BuyGoldActivity;
import com.gartatix.ml.ui.fragment.base.BaseFragment;
import com.gartatix.ml.util.UserManager;
import com.briveno.util.JsonUtil;

public class MyGoldFragment extends BaseFragment {

    @BindView(R.id.tv_gold)
    TextView tvGold;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_gold, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the balance after the user comes back from another
        // screen, such as the purchase screen opened below.
        loadDeposit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so tvGold is null from here on.
        unbinder.unbind();
    }

    private void loadDeposit() {
        ApiRequests.requestUserWallet(UserManager.getUserInfo().getUserId(), new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String content) {
                UserWalletBean walletBean = JsonUtil.fromJson(content, UserWalletBean.class);
                // The response can arrive after onDestroyView has unbound the views. tvGold is
                // null then, and the update is skipped.
                if (tvGold != null) {
                    // Appending "" turns the numeric deposit into text, for example 250 becomes
                    // "250".
                    tvGold.setText(walletBean.getDeposit() + "");
                }
            }

            @Override
            public void onFail(int code, String message) {

            }
        });
    }

    @OnClick(R.id.tv_recharge)
    public void onViewClicked() {
        BuyGoldActivity.start(activity);
    }
}
