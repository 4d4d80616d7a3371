/*
 * Lets a signed-in user pick user types from a two-column grid and submit them, after which the
 * presenter calls back to open the radar screen. The presenter builds the adapter and owns the
 * selection, while this screen forwards taps and redraws the cells the presenter reports as
 * changed. The type list is loaded only when a LoginEvent that is not a logout arrives, and that
 * event also stores the auth token and user id in preferences. Location permission is requested
 * from initData, and the result is routed through PermissionGen to the annotated handlers.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.UserTypeBean;
import com.gartatix.ml.contract.UserTypeContract;
import com.gartatix.ml.event.LoginEvent;
import com.gartatix.ml.presenter.UserTypePresenterImpl;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter2;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.log.LogUtil;
import com.briveno.util.DisplayUtil;
import com.briveno.util.PermissionHelper;
import com.gartatix.ml.util.decoration.GridSpacingItemDecoration;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserTypeActivity extends MVPBaseActivity implements UserTypeContract.UserTypeView {

    @BindView(R.id.rv_lebal)
    RecyclerView rvLebal;
    @BindView(R.id.tv_next)
    TextView tvNext;

    private BaseRecyclerAdapter<UserTypeBean> adapter;

    private UserTypePresenterImpl presenter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserTypeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.reset()
                .titleBar(R.id.topbar)
                .statusBarDarkFont(true).init();
    }

    /**
     * Lazily creates one presenter, so createPresenter, initView and the event handlers all share
     * the same instance whichever runs first.
     */
    protected UserTypePresenterImpl getPresenter() {
        if (presenter == null) {
            presenter = new UserTypePresenterImpl(this);
        }
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_type;
    }

    @Override
    public void initData() {
        PermissionHelper.requestLocation(this);
    }

    @Override
    public void initView() {
        rvLebal.setLayoutManager(new GridLayoutManager(this, 2));
        // Spacing matches the two-column layout, and both dp gaps are converted to pixels for the
        // current screen density.
        rvLebal.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtil.dpToPx(53.0F, this), DisplayUtil.dpToPx(23.0F, this), false));
        adapter = getPresenter().createTypeAdapter();
        rvLebal.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // toggleType returns false when the presenter refuses the change, and the toast
                // ties this to a cap of three choices; only an accepted toggle redraws that single
                // cell, so a refused tap leaves the grid unchanged.
                boolean result = getPresenter().toggleType(position);
                if (result) {
                    adapter.notifyItemChanged(position);
                } else {
                    showToast("最多选择三个类型");
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    /**
     * Because the subscription is sticky, a LoginEvent posted before this subscriber registered is
     * still delivered, and the handler runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (!event.isLogout) {
            // The token and user id are saved before the type list and user info are requested; a
            // logout event skips all of this.
            SpUtils.put("x-auth-token", event.token);
            SpUtils.put("user_id", event.userId);

            getPresenter().loadUserTypes();
            // With a null callback, the fetched user info is not handled on this screen.
            UserManager.fetchUserInfo((UserManager.UserInfoCallback) null);
        }
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_next)
            getPresenter().submit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen calls whichever method below is annotated with the matching requestCode.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_LOCATION)
    public void onPermissionGranted() {
        LogUtil.log("onRequestSucess");
    }

    @PermissionFail(requestCode = PermissionHelper.REQUEST_LOCATION)
    public void onPermissionDenied() {
        LogUtil.log("onRequestFail");
        // On denial, a dialog tied to the location request code is shown.
        PermissionHelper.showPermissionDeniedDialog(this, PermissionHelper.REQUEST_LOCATION);
    }

    // Keep the app alive in the background instead of leaving this screen
    @Override
    public void onBackPressed() {
        // With false, moveTaskToBack acts only when this activity is the root of its task.
        moveTaskToBack(false);
    }

    @Override
    public void onRecentContactMessage(RecentContact contact) {

    }

    @Override
    public void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void navigateToRadar() {
        // Finishing after the launch removes this picker from the back stack.
        RadarActivity.start(UserManager.getInstance().getIcon(), this);
        finish();
    }
}
