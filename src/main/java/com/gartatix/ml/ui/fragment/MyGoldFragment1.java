/*
 * Lets the user buy gold. The screen shows a profile header, the current balance, a three-column
 * grid of coin prices and a choice between two payment types. loadData fills the header from the
 * cached user info, fetches the prices and preselects the first one. onResume and a successful
 * payment event both reload the balance. Pressing recharge sends the checked price's coin id and
 * payType to createPay, and the response is handed to ActionHelper to carry out the payment. The
 * outcome comes back as a PaymentEvent, so the fragment stays registered with EventBus from
 * onCreate to onDestroy.
 */
package com.gartatix.ml.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.bean.GoldPriceBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.event.PaymentEvent;
import com.gartatix.ml.ui.adapter.GoldPriceAdapter;
import com.gartatix.ml.ui.fragment.base.BaseFragment;
import com.briveno.util.StringUtils;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter2;
import com.gartatix.ml.util.UserManager;
import com.briveno.util.DeviceUtil;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.util.log.LogUtil;
import com.gartatix.ml.util.decoration.GridSpacingItemDecoration;
import com.briveno.util.DisplayUtil;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.ActionHelper;
import com.gartatix.ml.util.ViewUtils;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.LoadingEmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyGoldFragment1 extends BaseFragment {

    @BindView(R.id.tv_recharge)
    Button tvRecharge;
    @BindView(R.id.rv_gold)
    RecyclerView rvGold;
    @BindView(R.id.emptyLayout)
    LoadingEmptyLayout emptyLayout;
    @BindView(R.id.tv_mygold)
    TextView tvMygold;
    @BindView(R.id.civ_header)
    CircleImageView civHeader;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_ali)
    ImageView ivAli;
    Unbinder unbinder;

    /**
     * Created in initView over goldPrices. Because the adapter holds that same list, refilling it
     * and calling notifyDataSetChanged updates the grid.
     */
    private GoldPriceAdapter adapter;
    /**
     * Cleared and refilled in place and never reassigned, so the adapter's reference to it stays
     * valid.
     */
    private List<GoldPriceBean> goldPrices = new ArrayList<>();
    /**
     * Only the two payment icons in onViewClicked change this value. iv_ali sets 1 and iv_wx sets
     * 2, and the start value of 1 gives recharge a type even if no icon is tapped.
     */
    private int payType = 1; // 支付方式,1：支付宝，2:微信

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_gold2, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {
        adapter = new GoldPriceAdapter(goldPrices);
        rvGold.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        rvGold.setLayoutManager(layoutManager);
        // The 10 dp spacing is converted to pixels for the current screen density. The 3 must
        // match the column count of the GridLayoutManager above.
        rvGold.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtil.dpToPx(10.0F, context), false));
        rvGold.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                // Marks the tapped price as checked. getCheckedItem later reads that choice when
                // recharge is pressed.
                adapter.selectItem(position);
            }
        });
    }

    private void loadDeposit() {
        ApiRequests.requestUserWallet(UserManager.getUserInfo().getUserId(), new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Closes the loading dialog that onPayResult opens before reloading. onStart opens
                // nothing, so on the resume path there may be nothing to close.
                dismissLoading();
            }

            @Override
            public void onSuccess(String content) {
                UserWalletBean walletBean = JsonUtil.fromJson(content,
                        UserWalletBean.class);
                if (tvMygold != null) {
                    // A negative deposit is shown as "0": for example, -5 displays 0 and 120
                    // displays 120.
                    tvMygold.setText(walletBean.getDeposit() >= 0 ? walletBean.getDeposit() + "" : 0 + "");
                }
            }

            @Override
            public void onFail(int code, String message) {
                showToast(message);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, which is longer than the view's life
        // between onCreateView and onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDeposit();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void loadData() {
        loadUserAndPrices();
    }

    /**
     * Delivered on the main thread, so the handler can touch views and show dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PaymentEvent event) {
        if (event.isSuccess()) {
            showToast("支付成功");
            // loadDeposit's onFinish closes this loading dialog whether the reload succeeds or
            // fails.
            showLoading("加载中");
            loadDeposit();
        } else {
            LogUtil.log(event.getMessage());
            showToast(event.getMessage());
        }
        // Runs for both outcomes, after the success or failure branch.
        ViewUtils.refresh(tvMygold);
    }

    /**
     * Shows the loading state and fills the header from the cached user info when there is any,
     * then requests prices. On success the content is shown. On failure an error view appears
     * whose click calls this method again.
     */
    public void loadUserAndPrices() {
        emptyLayout.showLoading();
        UserInfoBean infoBean = UserManager.getUserInfo();
        // With no cached user info, the header keeps its layout defaults and only the prices load.
        if (infoBean != null) {
            //用户信息
            if (infoBean.getIsVip() == 1) {//vip用户
                ivVip.setVisibility(View.VISIBLE);
                // A VIP user gets the shown vip icon and a fixed border colour. Anyone else gets
                // the icon hidden and the gray_E5 border.
                civHeader.setBorderColor(Color.parseColor("#FFCD26"));
            } else {
                ivVip.setVisibility(View.GONE);
                civHeader.setBorderColor(ContextCompat.getColor(context, R.color.gray_E5));
            }
            ImageLoader.loadImage(context, infoBean.getIcon(), civHeader);
            tvName.setText(infoBean.getNickName());
            // An age of 0 is shown as "20", and any other age is shown as its number.
            tvAge.setText(infoBean.getAge() == 0 ? "20" : infoBean.getAge() + "");
            // Sex 1 takes the find_boy and bg_hao backgrounds with vGrade. Any other value takes
            // the girl backgrounds with mGrade.
            if (infoBean.getSex() == 1) {
                tvAge.setBackgroundResource(R.drawable.find_boy);
                tvLevel.setBackgroundResource(R.mipmap.bg_hao);
                tvLevel.setText(infoBean.getvGrade());
            } else {
                tvAge.setBackgroundResource(R.drawable.find_girl);
                tvLevel.setBackgroundResource(R.mipmap.bg_mei);
                tvLevel.setText(infoBean.getmGrade());
            }
        }
        ApiRequests.getCoinPrice(new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String content) {
                // An empty body returns early, leaving the old prices and the loading state in
                // place.
                if (StringUtils.isEmpty(content)) return;
                List<GoldPriceBean> list = JsonUtil.fromJsonList(content,
                        GoldPriceBean.class);
                // Replaces the list contents in place so the adapter, which shares this list, sees
                // the new prices.
                goldPrices.clear();
                goldPrices.addAll(list);
                adapter.notifyDataSetChanged();
                // Preselecting the first price gives getCheckedItem an item when recharge is
                // pressed, as long as the list was not empty.
                if (list.size() > 0) adapter.selectItem(0);
                emptyLayout.showContent();
            }

            @Override
            public void onFail(int code, String message) {
                showToast(message);
                emptyLayout.showError("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadUserAndPrices();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * type is the chosen payType and coinId the checked price. The response body goes unchanged to
     * ActionHelper.pay together with the same type.
     */
    public void recharge(int type, int coinId) {
        ApiRequests.createPay(type, 1, coinId, DeviceUtil.getVersionName(activity), new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Closes the dialog that onViewClicked opened before calling recharge, on success
                // and on failure alike.
                dismissLoading();
            }

            @Override
            public void onSuccess(String content) {
                ActionHelper.getInstance().pay(activity, type, content);
            }

            @Override
            public void onFail(int code, String message) {
                showToast(message);
            }
        });
    }

    @OnClick({R.id.tv_recharge, R.id.iv_wx, R.id.iv_ali})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge:
                // Shown before the request starts. It is closed in recharge's onFinish.
                showLoading("加载中");
                // Reads the price selected in the grid, which loadUserAndPrices sets to the first
                // item after a successful load.
                int coinId = adapter.getCheckedItem().getCoinId();
                recharge(payType, coinId);
                break;
            case R.id.iv_wx:
                // Each branch swaps both icons, so only the chosen method shows its highlighted
                // image: the one ending in 2.
                payType = 2;
                ivWx.setImageResource(R.mipmap.pay_wx2);
                ivAli.setImageResource(R.mipmap.pay_ali);
                break;
            case R.id.iv_ali:
                payType = 1;
                ivWx.setImageResource(R.mipmap.pay_wx);
                ivAli.setImageResource(R.mipmap.pay_ali2);
                break;
            default:
                break;
        }
    }
}
