/*
 * Registration profile form that collects a nickname, a password typed twice, a sex choice and an
 * optional avatar. It checks these on the device and passes them to RegisterPresenter, which
 * answers through the RegisterView callbacks: showSubmitting and resetSubmitButton for the button,
 * showAvatar for the avatar, and the two success callbacks. The avatar takes this path: header
 * click, permission request, the PermissionGen-annotated success method, the picture selector,
 * onActivityResult, crop, compression and then uploadAvatar. One lazily created presenter is
 * shared by createPresenter, onCreate and every later call.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.gartatix.ml.R;
import com.gartatix.ml.contract.RegisterContract;
import com.briveno.util.ImageCompressor;
import com.gartatix.ml.presenter.RegisterPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.briveno.util.ActivityStack;
import com.gartatix.ml.util.ClickUtil;
import com.briveno.util.PermissionHelper;
import com.gartatix.ml.util.PhoneValidator;
import com.gartatix.ml.util.SpUtils;
import com.briveno.util.StringUtils;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.util.ViewUtils;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.util.log.LogUtil;
import com.gartatix.ml.util.pictureselect.PictureSelector2;
import com.gartatix.ml.util.pictureselect.PictureSelector2;
import com.gartatix.ml.view.CircleImageView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 文件名称：InputInfoActivity
 * 功能描述：填写资料界面
 */
public class InputInfoActivity extends MVPBaseActivity implements RegisterContract.RegisterView {

    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.inputinfo_header)
    CircleImageView inputinfoHeader;
    @BindView(R.id.inputinfo_ll_sex)
    LinearLayout inputinfoLlSex;
    @BindView(R.id.inputinfo_et_nickname)
    EditText inputinfoEtNickname;
    @BindView(R.id.inputinfo_et_pwd)
    EditText inputinfoEtPwd;
    @BindView(R.id.inputinfo_et_confirmpwd)
    EditText inputinfoEtConfirmpwd;
    @BindView(R.id.inputinfo_tv_ok)
    TextView inputinfoTvOk;
    @BindView(R.id.topbar)
    View topbar;
    @BindView(R.id.inputinfo_tv_sex)
    TextView inputinfoTvSex;

    /**
     * Created on first use by getPresenter; read it only through that method so every caller gets
     * the same instance.
     */
    private RegisterPresenter presenter;
    private String phone = "";

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to getPresenter so the base class and this activity hold the same presenter
        // instance.
        return getPresenter();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // reset discards bar settings made by super before this screen's own ones are applied: the
        // topbar as title bar, dark status-bar text and keyboard-aware resizing.
        immersionBar.reset().titleBar(R.id.topbar).statusBarDarkFont(true).keyboardEnable(true).init();
    }

    public static void start(Activity activity, String phone) {
        Intent i = new Intent(activity, InputInfoActivity.class);
        // The intent carrying this extra is handed to the presenter's readIntent in onCreate.
        i.putExtra("phone", phone);
        activity.startActivity(i);
    }

    protected RegisterPresenter getPresenter() {
        if (presenter == null) {
            presenter = new RegisterPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, and getPresenter returns the instance createPresenter
        // supplied, so the intent is read into that same presenter.
        getPresenter().readIntent(getIntent());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_info;
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("填写资料");
    }


    /**
     * 显示性别选择器
     */
    private void showSexPicker() {
        // List order sets the picker index: 0 is 男 and 1 is 女. Both the preselection and the
        // select callback depend on it.
        final List<String> options = new ArrayList<>();
        options.add("男");
        options.add("女");
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index chosen in the first and only column, so it maps straight
                // into the list.
                inputinfoTvSex.setText(options.get(options1));
            }
        }).setSelectOptions("女".equals(inputinfoTvSex.getText().toString()) ? 1 : 0).build();
        pvOptions.setPicker(options);
        pvOptions.show();
    }

    @OnClick({R.id.layout_topbar_iv_left, R.id.inputinfo_header, R.id.inputinfo_ll_sex, R.id.inputinfo_tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.inputinfo_header:
                // Only asks for permissions here; the picker opens later from openPictureSelector
                // once PermissionGen reports success.
                PermissionHelper.requestCameraStorage(this);
                break;
            case R.id.inputinfo_ll_sex:
                ViewUtils.hideKeyboard(inputinfoTvSex);
                showSexPicker();
                break;
            case R.id.inputinfo_tv_ok:
                // A fast repeat tap returns at once, so neither a second register call nor the
                // keyboard hide happens.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                submitInfo();
                // The keyboard is hidden after submitInfo whether validation passed or stopped
                // with a toast.
                ViewUtils.hideKeyboard(inputinfoTvOk);
                break;
        }
    }

    private void submitInfo() {
        // Trimming makes input that is only spaces count as empty, and leading or trailing spaces
        // never reach the presenter.
        String nickname = inputinfoEtNickname.getText().toString().trim();
        String pwd = inputinfoEtPwd.getText().toString().trim();
        String confirmpwd = inputinfoEtConfirmpwd.getText().toString().trim();
        // Checks run in order and stop at the first failure with its own toast. For example, an
        // empty nickname with mismatched passwords reports only the nickname.
        if (StringUtils.isEmpty(nickname)) {
            showToast("昵称不能为空");
            return;
        }
        if (StringUtils.isEmpty(pwd)) {
            showToast("密码不能为空");
            return;
        }
        if (StringUtils.isEmpty(confirmpwd)) {
            showToast("密码不能为空");
            return;
        }
        // Emoji is tested before the nickname format check so the user sees the more specific
        // emoji message.
        if (StringUtils.containsEmoji(nickname)) {
            showToast("昵称不支持Emoji表情");
            return;
        }
        if(!PhoneValidator.isValidNickname(nickname)){
            showToast("昵称只允许输入中英文或数字");
            return;
        }
        // The match test runs before the format tests, so the mismatch message wins when the two
        // entries differ.
        if (!pwd.equals(confirmpwd)) {
            showToast("两次密码不一致");
            return;
        }
        if(!PhoneValidator.isValidPassword(pwd)){
            showToast("密码需要6-16位字母和数字的组合");
            return;
        }
        if(!PhoneValidator.isValidPassword(confirmpwd)){
            showToast("密码需要6-16位字母和数字的组合");
            return;
        }

        // Sex is sent as 1 only when the label reads exactly 男; any other label, such as 女 picked
        // at index 1, sends 2.
        getPresenter().register("男".equals(inputinfoTvSex.getText().toString()) ? 1 : 2, nickname, pwd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A failed crop shows a message; other cancelled or failed results are ignored.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            ToastUtil.show(InputInfoActivity.this, "图片设置失败，请重试");
        }
        if (resultCode == RESULT_OK) {
            // Request code 0 carries the selected paths as a list under "select_result". Code 1
            // carries no list, and PictureSelector2.cropCameraPhoto starts the crop from its own
            // state. Both lead back here with UCrop.REQUEST_CROP.
            switch (requestCode) {
                case 0:
                    PictureSelector2.cropSelected(this, data.getStringArrayListExtra("select_result"));
                    break;
                case 1:
                    PictureSelector2.cropCameraPhoto(this);
                    break;
                case UCrop.REQUEST_CROP://裁剪完成
                    // UCrop.getOutput reads the cropped image's Uri from the result intent.
                    final Uri resultUri = UCrop.getOutput(data);
                    // A null Uri ends this case quietly, with no dialog and no upload.
                    if (resultUri != null) {
                        String imgPath = resultUri.getPath();
                        // onError below dismisses this dialog, but onSuccess does not, so it stays
                        // open while uploadAvatar runs.
                        showLoadingDialog("正在保存");
                        ImageCompressor.getInstance().compress(imgPath, new ImageCompressor.CompressErrorListener() {
                            @Override
                            public void onSuccess(final File file) {
                                getPresenter().uploadAvatar(file);
                            }

                            @Override
                            public void onError(Throwable exception) {
                                dismissLoadingDialog();
                                ToastUtil.show(InputInfoActivity.this, "图片设置失败，请重试");
                            }
                        });
                    }
                    break;
                case UCrop.RESULT_ERROR:
                    ToastUtil.show(InputInfoActivity.this, "图片设置失败，请重试");
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The caller gets RESULT_OK on back, and the key still goes to super for the normal
            // back handling.
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen routes the result to the method annotated for the matching request code:
        // openPictureSelector when granted, onPermissionDenied when refused.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 选择图片权限获取成功
     */
    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void openPictureSelector() {
        // The selection comes back through onActivityResult as request code 0 or 1.
        PictureSelector2.open(this, 1, 0);
    }

    /**
     * 选择图片权限被拒绝
     */
    @PermissionFail(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void onPermissionDenied() {
        PermissionHelper.showPermissionDeniedDialog(this, PermissionHelper.REQUEST_CAMERA_STORAGE);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showToast(String mes) {
        ToastUtil.show(this, mes);
    }

    @Override
    public void showAvatar(String url) {
        // A failed avatar load is only logged, and the header keeps its current image.
        try {
            ImageLoader.loadImage(this, url, inputinfoHeader);
        } catch (Exception e) {
            LogUtil.log(e.getMessage());
        }
    }

    @Override
    public void showSubmitting() {
        // Disabling the button and greying it stop a second submission while a request is pending;
        // resetSubmitButton restores the text, the enabled state and the red background.
        inputinfoTvOk.setText("处理中...");
        inputinfoTvOk.setEnabled(false);
        inputinfoTvOk.setBackgroundResource(R.drawable.shape_corner5_solid_grayb2);
    }

    @Override
    public void resetSubmitButton() {
        inputinfoTvOk.setText("完成注册");
        inputinfoTvOk.setEnabled(true);
        inputinfoTvOk.setBackgroundResource(R.drawable.shape_corner5_solid_red);
    }

    @Override
    public void onRegisterSuccess() {
        // Every other activity on the stack is finished, then this one, so MainActivity, started
        // next, is left as the only screen.
        ActivityStack.finishAllExcept(InputInfoActivity.class);
        ActivityStack.finishActivity(InputInfoActivity.class);
        MainActivity.start(this);
        finish();
    }

    @Override
    public void onFirstRegisterSuccess() {
        // Records the first registration before the stack is cleared and the liked-types setup
        // opens (then the radar, then MainActivity).
        SpUtils.put("firstregister",true);
        // Clears the stack in the same order as onRegisterSuccess, but opens UserTypeActivity in
        // place of MainActivity.
        ActivityStack.finishAllExcept(InputInfoActivity.class);
        ActivityStack.finishActivity(InputInfoActivity.class);
        UserTypeActivity.start(this);
        finish();
    }

    /**
     * Contract callbacks that have no effect on this screen.
     */
    @Override
    public void onEmptyView() {

    }

    @Override
    public void onEmptyData() {

    }
}
