/*
 * Shows the signed-in user's charm level. The label, progress bar and "current/next" figure come
 * synchronously from the locally cached user info. The grade table and the avatar are fetched from
 * the server and applied when their callbacks arrive. The two requests run independently, so
 * either may finish first. initViews sets the list's layout manager before loadData, so the
 * adapter assigned later in the grade callback already has one.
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
import com.gartatix.ml.ui.adapter.CharmValueAdapter;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.view.CircleImageView;

import java.util.List;

/**
 * 魅等级：当前魅力值进度和等级表（HaoValueFragment 的魅力版）
 */
public class CharmValueFragment extends WCBaseFragment {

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
        rcyCharmValue.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        loadData();
    }

    private void loadData() {
        showGradeInfo();
        // Grades arrive as a whole list, and each run of loadData replaces the adapter with a new
        // one rather than updating the old one.
        ApiClient.getGradeList(1, new ListCallback<Grade>(Grade.class) {
            @Override
            public void onSuccess(List<Grade> grades) {
                rcyCharmValue.setAdapter(new CharmValueAdapter(grades));
            }
        });
        // The user id is read from shared preferences with an empty-string default, so a request
        // is still sent when no id is stored. Glide loads through the application context rather
        // than the fragment, and it shows default_img when the load fails.
        ApiClient.getUserInfo((String) SpUtils.get("user_id", ""), new JsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                Glide.with(MyApplication.getAppContext()).load(userInfoBean.getIcon()).error(R.mipmap.default_img).into(ivUserIcon);
            }
        });
    }

    /**
     * Example: with gradeSum 120 and nextGradeSum 500, the bar max becomes 500, its progress 120,
     * and the value text "120/500". With no cached info the value text is empty and the bar keeps
     * its layout defaults, but the background, hint and title below are still set.
     */
    private void showGradeInfo() {
        UserInfoBean infoBean = UserManager.getUserInfo();
        StringBuilder s = new StringBuilder(50);
        // Max before progress: SeekBar clamps progress to the current max.
        if (infoBean != null) {
            tvLableGrade.setText(infoBean.getmGrade());
            sbCharmValue.setMax(infoBean.getmNextGradeSum());
            sbCharmValue.setProgress(infoBean.getmGradeSum());
            s.append(infoBean.getmGradeSum());
            s.append("/");
            s.append(infoBean.getmNextGradeSum());
        }
        tvShowValue.setText(s.toString());
        tvLableGrade.setBackgroundResource(R.drawable.shape_corner_solid_purple);
        tvHint.setText("用户最近3个月收到礼物金币总和");
        tvNowGrade.setText("当前魅等级");
    }

    @Override
    public int getLayoutId() {
        // Uses the fragment_hao_specific layout; showGradeInfo supplies the charm-specific hint,
        // title and purple label background.
        return R.layout.fragment_hao_specific;
    }
}
