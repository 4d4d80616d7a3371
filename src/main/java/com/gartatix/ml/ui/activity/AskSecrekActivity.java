/*
 * Screen for asking one user a question. The target user id comes in through the start intent, the
 * trimmed text is sent with askQuestion, and the screen closes once the server accepts it. The
 * submit view is disabled while the request runs and enabled again when it returns, so the same
 * question cannot be sent twice at once.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ActionCallback;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.base.WCBaseActivity;
import com.briveno.util.StringUtils;

/**
 * 向一个用户提一个秘密问题；对方在“待回答”里用语音回答
 */
public class AskSecrekActivity extends WCBaseActivity {

    public static final String USER_ID_KEY = "userId";

    @BindView(R.id.et_question)
    EditText etQuestion;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private String userId;

    /**
     * Callers should open the screen through this method, so that USER_ID_KEY is set for initView
     * to read back.
     */
    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, AskSecrekActivity.class);
        intent.putExtra(USER_ID_KEY, userId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ask_secrek;
    }

    @Override
    public void initView() {
        userId = getStringParam(USER_ID_KEY);
    }

    @OnClick({R.id.tv_chat_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_chat_back:
                finish();
                break;
            case R.id.tv_submit:
                // Trimmed, so a question made only of spaces counts as empty and is not sent.
                String question = etQuestion.getText().toString().trim();
                if (StringUtils.isEmpty(question)) {
                    showToast("请输入问题");
                    return;
                }
                // Blocks repeat submits until onResult turns the view back on, whether the request
                // succeeded or failed.
                tvSubmit.setEnabled(false);
                ApiClient.askQuestion(userId, question, new ActionCallback() {
                    @Override
                    public void onResult(boolean success, int code) {
                        // Re-enabled before the result is shown, so after a failure the user can
                        // send again.
                        tvSubmit.setEnabled(true);
                        if (success) {
                            showToast("提问成功");
                            finish();
                        } else {
                            showToast("提问失败");
                        }
                    }
                });
                break;
        }
    }
}
