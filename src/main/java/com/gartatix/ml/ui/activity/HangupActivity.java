/*
 * Shows a summary after a call ends: the other party's name and picture, the call length and the
 * 钻石 spent. start puts everything into intent extras. initView then runs showCallSummary, which
 * fills the views from those extras. When a nonzero chat id is present, it also asks the server
 * for the spend and replaces the amount text with the gold value the server returns. The screen
 * closes on its button, on the back key, and whenever it stops.
 */
package com.gartatix.ml.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.StringCallback;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.ChatSpend;
import com.gartatix.ml.view.CircleImageView;

public class HangupActivity extends WCBaseActivity {

    /**
     * These keys are shared by start and showCallSummary, so a renamed key must change in both
     * places.
     */
    public static final String KEY_USERNAME = "username";
    public static final String KEY_IMG_URL = "imgUrl";
    public static final String KEY_CHAT_ID = "chatId";
    public static final String KEY_TIME = "time";
    public static final String KEY_PRICE = "price";

    @BindView(R.id.iv_user_icon)
    CircleImageView ivUserIcon;
    @BindView(R.id.tv_comment_name)
    TextView tvCommentName;
    @BindView(R.id.tv_call_duration)
    TextView tvCallDuration;
    @BindView(R.id.tv_call_money)
    TextView tvCallMoney;
    @BindView(R.id.bt_commit_comment)
    Button btCommitComment;

    /**
     * Both values are written only by showCallSummary, from the launch intent.
     */
    private String username;
    private String imgUrl;

    /**
     * @param mCtx       上下文
     * @param username   主叫方要显示的用户的姓名
     * @param imgUrl     用户的图像
     * @param chatId     通话id，用于查询通话花费
     * @param timeStr    通话所用时间
     * @param callAmount 通话花费的钻石数
     */

    public static void start(Context mCtx,
                             String username,
                             String imgUrl,
                             long chatId,
                             String timeStr,
                             double callAmount) {

        Intent intent = new Intent(mCtx, HangupActivity.class);

        intent.putExtra(KEY_USERNAME, username);
        intent.putExtra(KEY_IMG_URL, imgUrl);
        intent.putExtra(KEY_CHAT_ID, chatId);
        intent.putExtra(KEY_TIME, timeStr);
        intent.putExtra(KEY_PRICE, callAmount);

        mCtx.startActivity(intent);
    }

    private void showCallSummary() {
        Intent intent = getIntent();
        // With no intent, no view is filled in and no request is made.
        if (intent == null) return;

        username = intent.getStringExtra(KEY_USERNAME);
        imgUrl = intent.getStringExtra(KEY_IMG_URL);
        // A missing extra gives 0, and loadChatSpend treats 0 as no chat to look up.
        long chatId = intent.getLongExtra(KEY_CHAT_ID, 0);

        loadChatSpend(chatId);

        tvCommentName.setText(username == null ? "" : username);
        Glide.with(this)
                .load(imgUrl)
                .error(R.mipmap.default_img)
                .into(ivUserIcon);

        String callTime = intent.getStringExtra(KEY_TIME);

        // For example, a time extra of "05:12" shows "通话时长 05:12", and a missing one shows "通话时长
        // ".
        StringBuilder callTimeSB = new StringBuilder(50);
        callTimeSB.append("通话时长 ")
                .append(callTime == null ? "" : callTime);

        tvCallDuration.setText(callTimeSB.toString());

        double callAmount = intent.getDoubleExtra(KEY_PRICE, 0);
        StringBuilder callAmountSB = new StringBuilder(50);
        // The double is appended in Java's default form, so an amount of 30 shows as "30.0钻石".
        callAmountSB.append(callAmount).append("钻石");
        tvCallMoney.setText(callAmountSB.toString());
    }

    private void loadChatSpend(long chatId) {
        // Without a chat id, the amount passed through the intent is the only one shown.
        if (chatId == 0) return;

        ApiClient.getChatSpend(chatId, new StringCallback() {
            @Override
            public void onSuccess(String s) {
                // A parse failure is printed and leaves chatSpend null, so the amount from the
                // intent stays on screen.
                Gson g = new Gson();
                ChatSpend chatSpend = null;
                try {
                    chatSpend = g.fromJson(s, ChatSpend.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (chatSpend == null) return;

                HangupActivity.this.showGold(chatSpend);
            }
        });
    }

    private void showGold(ChatSpend chatSpend) {
        if (chatSpend == null) return;

        StringBuilder callAmountSB = new StringBuilder(50);
        // Replaces the intent-supplied amount with the server's gold value, using the same 钻石
        // suffix.
        callAmountSB.append(chatSpend.getGold()).append("钻石");
        tvCallMoney.setText(callAmountSB.toString());
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_hangup;
    }

    @Override
    public void initView() {
        showCallSummary();

        btCommitComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HangupActivity.this.finish();
            }
        });
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // The back key is always consumed and simply closes this screen.
        finish();
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing in onStop means that leaving for the home screen or another app closes the
        // summary instead of keeping it in the back stack.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the top margin for the status bar is applied again each time the
        // screen becomes visible; onDestroy releases the same ImmersionBar.
        ImmersionBar.with(this).titleBarMarginTop(R.id.fl_top).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
