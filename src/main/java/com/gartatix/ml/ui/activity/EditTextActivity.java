/*
 * Edits one text field of the signed-in user's profile, either the nickname or the signature,
 * chosen by the int passed to start. initView shows the matching EditText prefilled from the
 * cached user. The save button rejects empty trimmed text, sends the value to the server, and on
 * success updates and saves the cached user. For a nickname it also pushes the new name to the NIM
 * user service. The value then goes back to the caller under "editInfo" with RESULT_OK.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.briveno.util.StringUtils;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.ViewUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑个人资料，修改文字
 */
public class EditTextActivity extends BaseActivity {

    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_left)
    TextView layoutTopbarTvLeft;
    @BindView(R.id.layout_topbar_tv_right)
    TextView layoutTopbarTvRight;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.topbar)
    View topbar;
    @BindView(R.id.layout_topbar_rl)
    RelativeLayout layoutTopbarRl;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_signature)
    EditText etSignature;
    @BindView(R.id.tv_msg)
    TextView tvMsg;

    // 3: nickname, 4: signature
    private int type = 0;

    /**
     * type is also the request code, so the caller's onActivityResult can tell which field came
     * back.
     */
    public static void start(Activity context, int type) {
        Intent intent = new Intent(context, EditTextActivity.class);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, type);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Resets the inherited immersionBar, sets the topbar view as its title bar and asks for
        // dark status-bar text.
        immersionBar.reset().titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_text;
    }

    @Override
    public void initView() {
        layoutTopbarTvRight.setVisibility(View.VISIBLE);
        layoutTopbarTvRight.setText("保存");

        type = getIntent().getIntExtra("type", 3);
        UserInfoBean userInfoBean = UserManager.getUserInfo();
        if (type == 3) {
            etNickname.setVisibility(View.VISIBLE);
            etSignature.setVisibility(View.GONE);
            String nickName = userInfoBean.getNickName();
            etNickname.setText(StringUtils.isEmpty(nickName) ? "" : nickName);
            String nickNameString = etNickname.getText().toString().trim();
            // Puts the cursor at the length of the trimmed text: a saved nickname "abc " places it
            // at 3, just before the trailing space.
            etNickname.setSelection(StringUtils.isEmpty(nickNameString) ? 0 : nickNameString.length());
            etNickname.setHint("填写昵称");
            tvMsg.setText("小贴士：最多填写10个字符");
            layoutTopbarTvTitle.setText("修改昵称");
        } else if (type == 4) {
            etNickname.setVisibility(View.GONE);
            etSignature.setVisibility(View.VISIBLE);
            String signature = userInfoBean.getSignature();
            etSignature.setText(StringUtils.isEmpty(signature) ? "" : signature);
            String signatureString = etSignature.getText().toString().trim();
            etSignature.setSelection(StringUtils.isEmpty(signatureString) ? 0 : signatureString.length());
            etSignature.setHint("填写个性签名(最多25个字符)");
            tvMsg.setText("小贴士：个性签名将显示在首页列表,最多25个字符");
            layoutTopbarTvTitle.setText("个性签名");
        }
    }

    @Override
    public void initListener() {

    }


    @OnClick({R.id.layout_topbar_iv_left, R.id.layout_topbar_tv_left, R.id.layout_topbar_tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.layout_topbar_tv_left:
                finish();
                break;
            case R.id.layout_topbar_tv_right:
                submit();
                break;
        }
    }

    /**
     * Every exit path, both back buttons and a successful save, goes through here, so the keyboard
     * is hidden before the screen closes; tvMsg just supplies a view in this window.
     */
    @Override
    public void finish() {
        ViewUtils.hideKeyboard(tvMsg);
        super.finish();
    }

    /**
     * Both fields are read, but only the one matching type is checked and saved.
     */
    private void submit() {
        String nameString = etNickname.getText().toString().trim();
        String signatureString = etSignature.getText().toString().trim();
        if (type == 3) {
            if (StringUtils.isEmpty(nameString)) {
                showToast("昵称不能为空");
                return;
            }
            saveInfo(nameString);
        } else if (type == 4) {
            if (StringUtils.isEmpty(signatureString)) {
                showToast("签名不能为空");
                return;
            }
            saveInfo(signatureString);
        }
    }

    /**
     * params gets exactly one key for type 3 or 4, and onSuccess uses that key to choose which
     * cached field to update. The loading dialog shown here is dismissed in onFinish.
     */
    public void saveInfo(final String value) {
        showLoadingDialog("保存中");
        final Map<String, String> params = new HashMap<>();
        if (type == 3) {
            params.put("nickName", value);
        } else if (type == 4) {
            params.put("signature", value);
        }

        ApiRequests.updateUserInfo(String.valueOf(UserManager.getUserInfo().getUserId()), params, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                UserInfoBean user = UserManager.getUserInfo();
                if (params.containsKey("nickName")) {
                    user.setNickName(params.get("nickName"));
                    //更改云信 name 属性
                    Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
                    fields.put(UserInfoFieldEnum.Name, params.get("nickName"));
                    // The NIM update result is not observed; the server save and local cache
                    // update go ahead regardless.
                    NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(null);
                } else if (params.containsKey("signature")) {
                    user.setSignature(params.get("signature"));
                }

                // Saves the edited cached user so later UserManager reads return the new value.
                user.save();

                Intent intent = new Intent();
                intent.putExtra("editInfo", value);
                setResult(RESULT_OK, intent);
                finish();
            }

            // On failure the server's message is shown and the screen stays open with the text
            // intact, so the user can retry.
            @Override
            public void onFail(int code, String error) {
                showToast(error);
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void showToast(String content) {
        super.showToast(content);
    }
}
