/*
 * Shows report reasons loaded from the server and lets the user toggle any number of them. On
 * submit it sends the chosen reason ids and the typed description for the user id passed in
 * through start. selectedIds is the shared state: item clicks change it, the adapter's convert
 * reads it to show the check mark, and submit joins it into the request. initView has to run
 * before initData, because the data callback fills the adapter that initView creates.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.JuBaoBean;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/*
 * 类作用描述   举报用户：选择举报原因(可多选)，填写描述后提交
 */
public class JuBaoActivity extends BaseActivity {

    @BindView(R.id.rv_reason)
    RecyclerView rvReason;
    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * Id of the reported user, read from the "userId" extra; it is null if the activity was
     * started without that extra.
     */
    private String userId;
    /**
     * Report ids of the reasons that are ticked, kept in the order they were ticked, which is also
     * the order they are joined in on submit.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    private BaseQuickAdapter<JuBaoBean, BaseViewHolder> adapter;

    /**
     * Callers pass the id of the user being reported; it travels under the same "userId" key that
     * initView reads.
     */
    public static void start(String userId, Activity activity) {
        Intent intent = new Intent(activity, JuBaoActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jubao;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // titleBar(R.id.topbar) offsets the top bar for the status bar, and
        // statusBarDarkFont(true) asks for dark status-bar icons.
        immersionBar.titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }

    @Override
    public void initView() {
        userId = getIntent().getStringExtra("userId");
        rvReason.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<JuBaoBean, BaseViewHolder>(R.layout.item_rv_jubao, new ArrayList<JuBaoBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, JuBaoBean item) {
                helper.setText(R.id.tv_reason, item.getMsg());
                // The check icon follows selectedIds, so any notify on this row redraws it from
                // the current selection.
                helper.setVisible(R.id.iv_check, selectedIds.contains(item.getReportId()));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // reportId is an Integer, so remove below is remove(Object) and deletes by value;
                // an int would call remove(int) and delete by index.
                Integer reportId = adapter.getData().get(position).getReportId();
                // Toggles the reason: remove returns true and takes the id out if it was present;
                // otherwise the id is added. Ticking 3, then 7, then 3 again leaves [7].
                if (!selectedIds.remove(reportId)) {
                    selectedIds.add(reportId);
                }
                // Only the clicked row is rebound, which is enough because a tick changes just
                // that row's icon.
                adapter.notifyItemChanged(position);
            }
        });
        rvReason.setAdapter(adapter);
    }

    @Override
    public void initData() {
        ApiRequests.getReports(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                // setNewData replaces the adapter's whole list. Ids left in selectedIds still show
                // as ticked on rows with the same report id.
                adapter.setNewData(JsonUtil.fromJsonList(result, JuBaoBean.class));
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }
        });
    }

    @OnClick({R.id.layout_topbar_iv_left, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // With no reason ticked, nothing is sent; a description alone is not accepted.
        if (selectedIds.isEmpty()) {
            showToast("请选择举报原因");
            return;
        }
        showLoadingDialog("提交中");
        // The ids are sent comma-joined, so [3, 7] becomes "3,7". The description is trimmed, so
        // text made only of spaces is sent as an empty string.
        ApiRequests.reportUser(UserManager.getInstance().getUserId(), userId, TextUtils.join(",", selectedIds), "",
                etContent.getText().toString().trim(), new ApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The loading dialog is dismissed in both callbacks, so it never stays up
                        // after the request ends; only success closes the screen.
                        dismissLoadingDialog();
                        showToast("举报成功");
                        finish();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                    }
                });
    }
}
