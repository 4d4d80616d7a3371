/*
 * Shows one comment with its replies and lets the user post a reply to it. The comment id arrives
 * as an intent extra set by start. initView reads that id, blocks the Enter key in the input, and
 * builds a CommentReplyAdapter that loads the data and reports back through overridden callbacks.
 * When the comment arrives, bindComment fills the header and stores the author id used by the
 * avatar tap. Sending a reply first checks authentication, then posts the trimmed text and reloads
 * the list on success.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.google.gson.Gson;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ActionCallback;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.CommentSpecific;
import com.gartatix.ml.bean.ErrorMessage;
import com.gartatix.ml.bean.UserAuthentication;
import com.gartatix.ml.ui.adapter.CommentReplyAdapter;
import com.gartatix.ml.view.ItemDecorationFactory;
import com.gartatix.ml.view.userview.UserSexGradeView;
import com.gartatix.ml.view.userview.VipUserIconView;

import java.util.ArrayList;

public class CommentSpecificActivity extends WCBaseActivity {


    /**
     * Key for the comment id extra; start writes it and initView reads it back.
     */
    public static String EXTRA_COMMENT_ID = "commentId";

    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, CommentSpecificActivity.class);
        intent.putExtra(EXTRA_COMMENT_ID, id);
        activity.startActivity(intent);
    }

    @BindView(R.id.iv_back)
    ImageView ivBack;
    //用户信息
    @BindView(R.id.iv_user)
    VipUserIconView ivUser;
    @BindView(R.id.user_view)
    UserSexGradeView userView;
    @BindView(R.id.tv_comment_user)
    TextView tvCommentUser;
    @BindView(R.id.tv_comment_conent)
    TextView tvCommentConent;
    @BindView(R.id.tv_time)
    TextView tvTime;

    //评论列表信息
    @BindView(R.id.tv_comment_title)
    TextView tvCommentTitle;
    @BindView(R.id.refresh)
    EasyRefreshLayout refresh;
    @BindView(R.id.rcy_comment)
    RecyclerView rcyComment;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_send_comment)
    TextView tvSendComment;

    private String commentId;
    private String fromUserId;
    private CommentReplyAdapter commentAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_specific;
    }

    @Override
    public void initView() {
        // Must run before initCommentList, because the adapter is constructed with this id.
        commentId = getStringParam(EXTRA_COMMENT_ID);
        // Returning true consumes every event for that key, so the EditText never inserts a line
        // break; all other keys pass through.
        etComment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //拦截回车键
                return keyCode == 66;
            }
        });
        initCommentList();
    }

    private void initCommentList() {
        // Paging is turned off. Refresh gestures are delivered to the adapter through addEasyEvent
        // below.
        refresh.setLoadMoreModel(LoadModel.NONE);
        rcyComment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentAdapter = new CommentReplyAdapter(commentId, new ArrayList<>()) {
            @Override
            public void onCommentLoaded(CommentSpecific comment) {
                bindComment(comment);
            }

            @Override
            public void onUserClicked(String userId) {
                MyInfoActivity.start(userId, CommentSpecificActivity.this);
            }

            // Both completion calls are made, so the layout stops its indicator whichever gesture
            // started the load.
            @Override
            public void onLoadFinished() {
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }
        };
        commentAdapter.setEmptyView(ItemDecorationFactory.getInstance().create(this));
        rcyComment.setAdapter(commentAdapter);
        refresh.addEasyEvent(commentAdapter);
        // Starts the first load; the header stays empty until onCommentLoaded fires.
        commentAdapter.loadData();
    }

    public void bindComment(CommentSpecific comment) {
        // Stays null until the comment has loaded, so tapping the avatar earlier is ignored.
        fromUserId = String.valueOf(comment.getFromUserId());
        StringBuilder builder = new StringBuilder(50);
        // The count is the adapter's data size at the moment the callback runs, e.g. three rows
        // give 共3条回复.
        builder.append("共").append(commentAdapter.getData().size()).append("条回复");
        tvCommentTitle.setText(builder);

        // A flag of 1 marks the author as VIP, and a sex value of 1 is passed on as true; any
        // other value counts as false.
        ivUser.setVip(comment.getFromUserIsVip() == 1);
        ivUser.setImgUrl(comment.getFromUserIcon());
        userView.setSexGrade(comment.getFromUserSex() == 1, String.valueOf(comment.getFromUserAge()),
                comment.getFromUserVGrade(), comment.getFromUserMGrade());
        tvCommentUser.setText(comment.getFromUserNickName());
        tvCommentConent.setText(comment.getComment());
        tvTime.setText(comment.getShowTime());
    }

    @OnClick({R.id.iv_back, R.id.iv_user, R.id.tv_send_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                toggleSoftInput(etComment);
                finish();
                break;
            case R.id.iv_user:
                if (fromUserId == null) break;
                MyInfoActivity.start(fromUserId, this);
                break;
            case R.id.tv_send_comment:
                // The reply is not posted here; checkAuthentication decides whether sendComment
                // runs.
                checkAuthentication();
                break;
        }
    }

    //发布回复
    private void sendComment() {
        String comment = etComment.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected with a toast before any request or
        // button change.
        if (TextUtils.isEmpty(comment)) {
            showToast("请输入内容");
            return;
        }
        // This blocks duplicate sends while the request is pending. The button is re-enabled only
        // in the onFinish() override below, not in onResult.
        tvSendComment.setEnabled(false);
        ApiClient.replyComment(commentId, comment, new ActionCallback() {
            @Override
            public void onResult(boolean success, int errorMsg) {
                // On success the input is cleared and loadData runs again so the new reply can
                // appear; on failure the typed text stays in the box.
                if (success) {
                    etComment.setText("");
                    toggleSoftInput(etComment);
                    if (commentAdapter != null) {
                        commentAdapter.loadData();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                tvSendComment.setEnabled(true);

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        toggleSoftInput(etComment);
    }


    public void checkAuthentication() {
        ApiClient.checkAuthentication(new JsonCallback<UserAuthentication>(UserAuthentication.class) {

            @Override
            public void onSuccess(UserAuthentication auth) {
                // A code of 1001 opens BindingPhoneActivity instead of posting, and any other code
                // goes on to sendComment. The isFinishing check keeps that screen from being
                // opened by an activity that is closing.
                if (auth.getCode() == 1001) {
                    if (isFinishing()) return;
                    BindingPhoneActivity.start(CommentSpecificActivity.this);
                } else
                    sendComment();
            }


            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // The error body is parsed as JSON into ErrorMessage. If parsing throws or yields
                // null, nothing happens, so the reply is neither sent nor redirected.
                String json = response.body();
                ErrorMessage result = null;
                try {
                    result = new Gson().fromJson(json, ErrorMessage.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result == null) return;
                // Mirrors onSuccess: an error value of "1001" redirects to phone binding, and any
                // other error still leads to sendComment.
                if ("1001".equals(result.getError())) {
                    BindingPhoneActivity.start(CommentSpecificActivity.this);
                } else {
                    sendComment();
                }

            }

        });
    }

}
