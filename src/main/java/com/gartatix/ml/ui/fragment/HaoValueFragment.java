/*
 * Shows the current user's hao grade screen. showGradeInfo first fills the grade label, progress
 * bar and value text from the cached UserManager user info. It then starts two network requests:
 * one for the grade list, shown in a vertical RecyclerView, and one for the user's profile, whose
 * icon goes into the round image. Both callbacks write to views that the fields below receive
 * through binding, so the requests are started only from initViews, after binding.
 */
package com.gartatix.ml.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.api.ListCallback;
import com.gartatix.ml.base.WCBaseFragment;
import com.gartatix.ml.bean.Grade;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.ui.adapter.CharmValueSimpleAdapter;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.view.CircleImageView;

import java.util.List;

/**
 * 壕等级
 */
public class HaoValueFragment extends WCBaseFragment {


    /**
     * Each field is filled by HaoValueFragment_ViewBinding from the inflated fragment_hao_specific
     * layout, and is null again after unbind.
     */
    @BindView(R.id.rcy_charm_value)
    RecyclerView rcyCharmValue;
    @BindView(R.id.sb_charm_value)
    SeekBar sbCharmValue;
    @BindView(R.id.tv_now_grade)
    TextView tvNowGrade;
    @BindView(R.id.tv_lable_grade)
    TextView tvLableGrade;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_show_value)
    TextView tvShowValue;
    @BindView(R.id.iv_user_icon)
    CircleImageView ivUserIcon;


    @Override
    public void initViews() {
        ImmersionBar.with(this).init();
        // The layout manager is set here, before loadData, because the RecyclerView cannot lay out
        // the adapter that the grade-list callback attaches later.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcyCharmValue.setLayoutManager(linearLayoutManager);
        loadData();
    }


    private void loadData() {
        showGradeInfo();
        // Each successful response builds a fresh CharmValueSimpleAdapter and replaces the
        // previous one, so the list shows only the latest grades.
        ApiClient.getGradeList(2, new ListCallback<Grade>(Grade.class) {
            @Override
            public void onSuccess(List<Grade> grades) {
                CharmValueSimpleAdapter charmValueAdapter = new CharmValueSimpleAdapter(grades);
                rcyCharmValue.setAdapter(charmValueAdapter);
            }
        });
        // The user id comes from SpUtils under the "user_id" key, with an empty-string default,
        // and is cast to String.
        ApiClient.getUserInfo(
                (String) SpUtils.get("user_id", ""),
                new JsonCallback<UserInfoBean>(UserInfoBean.class) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        // Glide is given the application context, so the load is not tied to this
                        // fragment's lifecycle; if the load fails, R.mipmap.default_img is shown
                        // instead.
                        Glide.with(MyApplication.getAppContext()).load(userInfoBean.getIcon()).error(R.mipmap.default_img).into(ivUserIcon);
                    }
                }
        );

    }

    /**
     * When cached info exists, for example vGradeSum 120 and vNextGradeSum 500, the bar gets max
     * 500 and progress 120, and the text reads "120/500". When it is null, the bar is left
     * untouched and the value text is set to an empty string.
     */
    private void showGradeInfo() {
        //当前用户信息
        UserInfoBean infoBean = UserManager.getUserInfo();
        StringBuilder s = new StringBuilder(50);
        if (infoBean != null) {
            //设置当前等级名字
            tvLableGrade.setText(infoBean.getvGrade());
            //设置最大值
            sbCharmValue.setMax(infoBean.getvNextGradeSum());
            //设置当前值
            sbCharmValue.setProgress(infoBean.getvGradeSum());
            s.append(infoBean.getvGradeSum());
            s.append("/");
            s.append(infoBean.getvNextGradeSum());
        }
        tvShowValue.setText(s.toString());
        // These last three settings run whether or not user info was found: a fixed orange rounded
        // background, the hint text "sum of coins spent in the last 3 months", and the title
        // "current hao grade".
        tvLableGrade.setBackgroundResource(R.drawable.shape_corner30_solid_orange);
        tvHint.setText("用户最近3个月消费金币总和");
        tvNowGrade.setText("当前壕等级");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hao_specific;
    }


}
