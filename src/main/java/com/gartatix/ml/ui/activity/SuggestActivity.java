/*
 * Feedback screen: the user types a suggestion and a phone number, may attach pictures, and
 * submits after entering a code in a verification dialog. SuggestPresenter owns the picture list
 * and its adapter. This activity shows that adapter in a four-column grid, wrapped so an add
 * button can follow the pictures as a footer, and applies the presenter's insert, remove and
 * visibility calls to it. Pictures arrive three ways: picker results with request code 0, a camera
 * shot with request code 1 read from saved preferences, and PicSelectEvent posts on the main
 * thread. The add button first asks for camera and storage permission through PermissionGen, which
 * calls the success or failure method matching the request code.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.contract.SuggestContract;
import com.gartatix.ml.event.PicSelectEvent;
import com.gartatix.ml.presenter.SuggestPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.briveno.util.StringUtils;
import com.gartatix.ml.util.ViewUtils;
import com.briveno.util.PermissionHelper;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.more.LoadMoreWrapperAdapter;
import com.gartatix.ml.util.decoration.GridSpacingItemDecoration;
import com.gartatix.ml.util.pictureselect.PictureSelector2;
import com.gartatix.ml.view.dialog.CodeDialog;

import java.util.ArrayList;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuggestActivity extends MVPBaseActivity implements SuggestContract.SuggestView {

    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.topbar)
    View topbar;
    @BindView(R.id.et_suggest)
    EditText etSuggest;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.rv_pic)
    RecyclerView rvPic;

    private BaseRecyclerAdapter<String> picAdapter;
    /**
     * Wraps the presenter's adapter so the add button can be shown or hidden as a footer without
     * changing the picture list.
     */
    private LoadMoreWrapperAdapter wrapperAdapter;
    private View addButtonView;
    /**
     * Starts true to match the footer added in initView; setAddButtonVisible keeps it in step, so
     * the footer is never added twice.
     */
    private boolean addButtonShown = true;      // 新增按钮显示状态（true 显示；false 不显示）

    /**
     * Created lazily by getPresenter, which may first be reached through createPresenter.
     */
    private SuggestPresenter presenter;

    @Override
    protected BasePresenter createPresenter() {
        // Returns the same lazily created instance used everywhere else, so the base class and
        // this activity share one presenter.
        return getPresenter();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SuggestActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.reset().titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_suggest;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("意见反馈");
        rvPic.setLayoutManager(new GridLayoutManager(this, 4));
        rvPic.addItemDecoration(new GridSpacingItemDecoration(4, 8, false));
        // The adapter comes from the presenter, which holds the data it shows; the notify calls
        // below go to this inner adapter.
        picAdapter = getPresenter().getPicAdapter();
        wrapperAdapter = new LoadMoreWrapperAdapter(picAdapter);
        // Inflated with no parent because the wrapper attaches it as a footer.
        addButtonView = LayoutInflater.from(this).inflate(R.layout.item_rv_picswall_add, null);
        addButtonView.findViewById(R.id.rl_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestCameraStorage(SuggestActivity.this);
            }
        });
        wrapperAdapter.addFooterView(addButtonView);
        rvPic.setAdapter(wrapperAdapter);
    }

    @Override
    public void refreshPics() {
        picAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemInserted(int position) {
        picAdapter.notifyItemInserted(position);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        picAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRemoved(int position) {
        picAdapter.notifyItemRemoved(position);
    }

    @Override
    public void setAddButtonVisible(boolean visible) {
        // The footer changes only when the requested state differs, so repeated calls with the
        // same value do nothing.
        if (visible) {
            if (!addButtonShown) {
                wrapperAdapter.addFooterView(addButtonView);
                addButtonShown = !addButtonShown;
            }
        } else {
            if (addButtonShown) {
                wrapperAdapter.removeFooterView(addButtonView);
                addButtonShown = !addButtonShown;
            }
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicSelectEvent(PicSelectEvent event) {
        if (event == null) {
            return;
        }
        getPresenter().addPicture(event.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Request code 0 returns the chosen paths under select_result; a null or empty
                    // list adds nothing.
                    ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                    if (paths != null && paths.size() > 0) {
                        getPresenter().addPictures(paths);
                    }
                    break;
                case 1:
                    // Request code 1 reads the last camera photo's path from default shared
                    // preferences; it is null when nothing is stored, and is passed on unchanged.
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                    String lastPhotoPath = defaultSharedPreferences.getString("pl.aprilapps.easyphotopicker.last_photo", null);
                    getPresenter().addPicture(lastPhotoPath);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen calls the @PermissionSuccess or @PermissionFail method whose request code
        // matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void onCameraPermissionGranted() {
        PictureSelector2.open(this, 4, 1);
    }

    @PermissionFail(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void onCameraPermissionDenied() {
        PermissionHelper.showPermissionDeniedDialog(SuggestActivity.this, PermissionHelper.REQUEST_CAMERA_STORAGE);
    }

    protected SuggestPresenter getPresenter() {
        // The first call creates the presenter and later calls reuse it.
        if (presenter == null) {
            presenter = new SuggestPresenter(this);
        }
        return presenter;
    }


    @OnClick({R.id.layout_topbar_iv_left, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                ViewUtils.hideKeyboard(etSuggest);
                finish();
                break;
            case R.id.tv_submit:
                final String content = etSuggest.getText().toString().trim();
                final String phone = etPhone.getText().toString().trim();
                // Content is checked before phone, so with both empty only the content message
                // appears.
                if (StringUtils.isEmpty(content)) {
                    showToast("意见建议不能为空");
                    return;
                }
                if (StringUtils.isEmpty(phone)) {
                    showToast("联系方式不能为空");
                    return;
                }
                // Submission waits for the code dialog, and a tap outside does not dismiss it.
                CodeDialog codeDialog = new CodeDialog(this);
                codeDialog.build().setCanceledOnTouchOutside(false).setVerifiedListener(new CodeDialog.OnVerifiedListener() {
                    @Override
                    public void onVerified(String code) {
                        SuggestActivity.this.showLoadingDialog("提交中");
                        // The code is appended to the phone field, so phone 12345 and code 678 are
                        // sent as 12345,验证码确认手机号:678.
                        getPresenter().submit(content, phone + ",验证码确认手机号:" + code);
                    }
                }).show();

                break;
            default:
        }
    }
}
