/*
 * Ends an outgoing call with a summary screen: the other user's name and avatar, the call duration
 * and the coins spent, plus a grid of impression labels to pick. start() packs everything into
 * intent extras, and initView() fills the views and builds the adapter. It then asks the server
 * for labels that match the other user's sex. Taps toggle ids in selectedLabels, which both the
 * adapter's drawing and the submit step read. Submitting sends the chosen ids as one
 * comma-separated string and closes on success.
 */
package com.gartatix.ml.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briveno.util.ImageLoader;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.UserTypeBean;
import com.gartatix.ml.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主叫方通话结束后的小结：对方信息、通话时长、花费的金币，并给对方选印象标签
 */
public class CommentImpressionActivity extends WCBaseActivity {

    /**
     * Extra keys shared by start() and initView(); a value put under one key must be read back
     * under the same key and type.
     */
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_ICON = "icon";
    public static final String KEY_SEX = "sex";
    public static final String KEY_CALL_TIME = "callTime";
    public static final String KEY_COST = "cost";

    @BindView(R.id.tv_comment_name)
    TextView tvCommentName;
    @BindView(R.id.tv_call_duration)
    TextView tvCallDuration;
    @BindView(R.id.tv_call_money)
    TextView tvCallMoney;
    @BindView(R.id.rcy_comment_label)
    RecyclerView rcyCommentLabel;
    @BindView(R.id.bt_commit_comment)
    Button btCommitComment;
    @BindView(R.id.iv_user_icon)
    CircleImageView ivUserIcon;

    /**
     * Read from the intent in initView() and used later by commitLabels() as the user whose labels
     * are being set.
     */
    private String userId;
    private BaseQuickAdapter<UserTypeBean, BaseViewHolder> labelAdapter;
    /**
     * Label ids in tap order; an id appears at most once because a tap either removes it or, when
     * absent, adds it.
     */
    private final List<Integer> selectedLabels = new ArrayList<>();

    public static void start(Context context, String userId, String nickName, String icon, int sex,
                             long chatId, String callTime, int cost) {
        Intent intent = new Intent(context, CommentImpressionActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_NICK_NAME, nickName);
        intent.putExtra(KEY_ICON, icon);
        // sex and cost go in as ints, so initView() reads them with getIntExtra and a default of 0
        // when missing.
        intent.putExtra(KEY_SEX, sex);
        intent.putExtra(KEY_CALL_TIME, callTime);
        intent.putExtra(KEY_COST, cost);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_impression;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        userId = intent.getStringExtra(KEY_USER_ID);
        String nickName = intent.getStringExtra(KEY_NICK_NAME);
        // A missing nickname or call time shows as empty text instead of the word "null".
        tvCommentName.setText(nickName == null ? "" : nickName);
        ImageLoader.loadImage(this, intent.getStringExtra(KEY_ICON), ivUserIcon);
        String callTime = intent.getStringExtra(KEY_CALL_TIME);
        tvCallDuration.setText("通话时长 " + (callTime == null ? "" : callTime));
        // Cost is shown as an integer followed by the coin unit, for example 120 gives "120金币"; a
        // missing extra shows 0.
        tvCallMoney.setText(intent.getIntExtra(KEY_COST, 0) + "金币");

        // The adapter starts empty and is filled by loadLabels(); until the server answers, the
        // grid shows nothing.
        labelAdapter = new BaseQuickAdapter<UserTypeBean, BaseViewHolder>(R.layout.item_comment_label, new ArrayList<UserTypeBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, UserTypeBean item) {
                // Selection is not stored in the item. Each redraw checks selectedLabels, so a
                // row's colour always follows the current set.
                boolean selected = selectedLabels.contains(item.getId());
                helper.setText(R.id.tv_label, item.getName());
                helper.setBackgroundRes(R.id.tv_label, selected ? R.color.red1 : android.R.color.darker_gray);
            }
        };
        labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id is held as an Integer, so remove() below is the remove-by-object overload
                // and not remove-by-index. With an int, id 3 would remove the fourth element
                // instead.
                Integer id = labelAdapter.getData().get(position).getId();
                // remove() returns false when the id was not selected, and only then is it added.
                // Tapping id 7 twice therefore selects and then unselects it.
                if (!selectedLabels.remove(id)) {
                    selectedLabels.add(id);
                }
                // Only the tapped row is redrawn, which is enough since no other row's selection
                // changed.
                labelAdapter.notifyItemChanged(position);
            }
        });
        // Three labels per row.
        rcyCommentLabel.setLayoutManager(new GridLayoutManager(this, 3));
        rcyCommentLabel.setAdapter(labelAdapter);
        // The sex passed in is that of the other user, so the label set matches them; a missing
        // extra requests sex 0.
        loadLabels(intent.getIntExtra(KEY_SEX, 0));

        btCommitComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitLabels();
            }
        });
    }

    /** 对方性别可选的标签 */
    private void loadLabels(int sex) {
        ApiRequests.getLabels(sex, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // The whole list is replaced with the parsed response, so any earlier data is
                // dropped.
                labelAdapter.setNewData(JsonUtil.fromJsonList(response, UserTypeBean.class));
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }
        });
    }

    /** 没选标签直接关闭，选了则提交给对方后关闭 */
    private void commitLabels() {
        // With nothing selected, the screen closes without a request.
        if (selectedLabels.isEmpty()) {
            finish();
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < selectedLabels.size(); i++) {
            // Joins in selection order, with no comma before the first id: selecting 3 and then 7
            // gives "3,7".
            ids.append(i == 0 ? "" : ",").append(selectedLabels.get(i));
        }
        ApiRequests.setLabels(userId, ids.toString(), new ApiCallback() {
            @Override
            public void onStart() {
                // The loading state is shown on start and hidden in onFinish, which runs for both
                // outcomes.
                showLoading();
            }

            @Override
            public void onSuccess(String response) {
                showToast("评价成功");
                // The screen closes only on success; on failure the toast shows and the selection
                // stays so the user can retry.
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }
}
