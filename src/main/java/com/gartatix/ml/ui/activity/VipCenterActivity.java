/*
 * Shows the signed-in user's VIP status and a list of VIP price plans, and lets the user pick a
 * plan and a payment method and then pay. The header is filled from UserManager's cached user
 * info. The plan list comes from the VipPresenter, which owns the adapter and reports back through
 * showContent, showEmpty, selectPrice and hideLoading. Paying hands the chosen plan id and payType
 * to the presenter. The outcome arrives later as a PaymentEvent, and a successful payment fetches
 * the user info again to refresh the remaining VIP days.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.contract.VipCenterContract;
import com.gartatix.ml.event.PaymentEvent;
import com.gartatix.ml.presenter.VipPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.PriceAdapter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.ViewUtils;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter2;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.LoadingEmptyLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipCenterActivity extends MVPBaseActivity implements VipCenterContract.IVipView {

    /**
     * Created lazily by getPresenter, which createPresenter also goes through, so the base class
     * and this activity share one instance.
     */
    VipPresenter presenter;
    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.topbar)
    View topbar;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.layout_topbar_tv_right)
    TextView layoutTopbarTvRight;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.civ_header)
    CircleImageView civHeader;
    @BindView(R.id.tv_isvip)
    TextView tvIsvip;
    @BindView(R.id.tv_novip)
    TextView tvNovip;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_ali)
    ImageView ivAli;
    @BindView(R.id.tv_recharge)
    Button tvRecharge;
    @BindView(R.id.emptyLayout)
    LoadingEmptyLayout emptyLayout;
    @BindView(R.id.rv_price)
    RecyclerView rvPrice;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    /**
     * The adapter obtained from the presenter and filled by it, kept here to read and change the
     * selected position.
     */
    private PriceAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the lazy getter instead of constructing a presenter. Whichever of this or
        // initView runs first creates it, and the other reuses it.
        return getPresenter();
    }

    public static void start(Activity context) {
        context.startActivity(new Intent(context, VipCenterActivity.class));
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // reset() clears earlier bar settings before padding the topbar view under the status bar
        // and switching to dark status icons.
        immersionBar.reset().titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }

    protected VipPresenter getPresenter() {
        if (presenter == null) {
            presenter = new VipPresenter(this);
        }
        return presenter;
    }

    @Override
    public void initData() {
        // The loading state stays until the presenter reports back through showContent or
        // showEmpty.
        emptyLayout.showLoading();
        final UserInfoBean infoBean = UserManager.getUserInfo();
        // With no cached user the header keeps its layout defaults, but the plan list is still
        // requested below.
        if (infoBean != null){
            // isVip == 1 selects the gold styling and the remaining-days text; any other value
            // shows the non-VIP layout.
            if (infoBean.getIsVip() == 1){
                ivVip.setVisibility(View.VISIBLE);
                civHeader.setBorderColor(Color.parseColor("#FFCD26"));
                llBg.setBackgroundResource(R.mipmap.mypurse_gold);
                tvIsvip.setVisibility(View.VISIBLE);
                tvNovip.setVisibility(View.GONE);
                tvIsvip.setText("剩余"+infoBean.getVipDate()+"天");
            }else {
                ivVip.setVisibility(View.GONE);
                civHeader.setBorderColor(ContextCompat.getColor(this,R.color.gray_E5));
                llBg.setBackgroundResource(R.mipmap.mypurse_vip);
                tvIsvip.setVisibility(View.GONE);
                tvNovip.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadImage(this, infoBean.getIcon(), civHeader);
            tvNickname.setText(infoBean.getNickName());
            // An age stored as 0 is shown as "20"; for example, age 0 gives "20" and age 27 gives
            // "27".
            tvAge.setText(infoBean.getAge() == 0 ? "20" : infoBean.getAge() + "");
            // sex == 1 shows the boy badge with vGrade; every other value, including 0, shows the
            // girl badge with mGrade.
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
        getPresenter().loadVipList();
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("VIP中心");
        // Needs the presenter to exist, which getPresenter guarantees by creating it if needed.
        adapter = getPresenter().getAdapter();
        rvPrice.setNestedScrollingEnabled(false);
        rvPrice.setLayoutManager(new LinearLayoutManager(this));
        rvPrice.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Selection is a single position in the adapter, and redrawing the whole list
                // updates both the old and the new highlighted rows.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PaymentEvent event) {
        if (event.isSuccess()) {
            showToast("支付成功");
            showLoadingDialog("加载中");
            // The new VIP status and day count are read from freshly fetched user info rather than
            // the cached copy.
            UserManager.fetchUserInfo(new UserManager.UserInfoCallback() {
                @Override
                public void onSuccess() {
                    dismissLoadingDialog();
                    // Only the VIP text is switched here. The crown icon, avatar border and
                    // background set in initData keep their earlier state.
                    if (UserManager.getUserInfo().getIsVip() == 1) {
                        tvIsvip.setVisibility(View.VISIBLE);
                        tvNovip.setVisibility(View.GONE);
                        tvIsvip.setText("剩余" + UserManager.getUserInfo().getVipDate() + "天");
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    dismissLoadingDialog();
                    showToast(msg);
                }
            });
        } else {
            showToast(event.getMessage());
        }
        ViewUtils.refresh(tvNickname);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void selectPrice(int position) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showEmpty() {
        // Tapping the empty view retries: it returns to the loading state and asks the presenter
        // for the list again.
        emptyLayout.showEmpty("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.showLoading();
                getPresenter().loadVipList();
            }
        });
    }

    @Override
    public void showContent() {
        emptyLayout.showContent();
    }

    // 1: Alipay, 2: WeChat Pay
    private int payType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.layout_topbar_iv_left, R.id.tv_recharge, R.id.iv_ali, R.id.iv_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.tv_recharge:
                showLoadingDialog("加载中");
                // Picks the plan at the adapter's selected position. If no payment icon was
                // tapped, payType keeps its default of 1.
                getPresenter().pay(payType, getPresenter().getVipPrice(adapter.getSelectedPosition()).getVipId());
                break;
            case R.id.iv_ali:
                // Choosing a method swaps the two icons, so the chosen one shows its alternate
                // image and the other reverts.
                payType = 1;
                ivWx.setImageResource(R.mipmap.pay_wx);
                ivAli.setImageResource(R.mipmap.pay_ali2);
                break;
            case R.id.iv_wx:
                payType = 2;
                ivWx.setImageResource(R.mipmap.pay_wx2);
                ivAli.setImageResource(R.mipmap.pay_ali);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_center;
    }

    @Override
    public void onLoadFinished() {

    }

}
