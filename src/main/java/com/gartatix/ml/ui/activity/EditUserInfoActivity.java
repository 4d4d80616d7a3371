/*
 * Shows the signed-in user's profile for editing and sends each change to a PicsWallPresenter,
 * which calls back through the PicsWallView methods to update the screen. The picture wall is a
 * four-column grid whose adapter comes from the presenter, wrapped so an "add" tile can be shown
 * or hidden as a header. Avatar and wall pictures share one flow: permission request, picker,
 * optional crop, compression, then upload or add through the presenter. The pickMode field is set
 * before that flow starts and read again in the permission callback and in onActivityResult.
 * Nickname, signature and voice are edited in other activities, and the result request code tells
 * which row to update.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.JsonBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.contract.PicsWallContract;
import com.gartatix.ml.event.PicSelectEvent;
import com.briveno.util.ImageCompressor;
import com.gartatix.ml.presenter.PicsWallPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.PicsWallAdapter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.DateUtils;
import com.briveno.util.JsonUtil;
import com.briveno.util.PermissionHelper;
import com.briveno.util.StringUtils;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.adapter.more.LoadMoreWrapperAdapter;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.util.pictureselect.PictureSelector2;
import com.gartatix.ml.util.pictureselect.PictureSelector2;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.dialog.ActionSheetDialog;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditUserInfoActivity extends MVPBaseActivity implements PicsWallContract.PicsWallView {

    private PicsWallPresenter presenter;
    private PicsWallAdapter picsAdapter;
    private LoadMoreWrapperAdapter moreAdapter;
    private View addPicView;
    /**
     * Starts true because initView attaches the add tile as a header before anything can call
     * setAddPicVisible.
     */
    private boolean addPicViewAttached = true;
    /**
     * 0 means the avatar flow (header row) and 1 means the picture-wall flow (add tile); it must
     * be set before the permission request, since the granted callback and onActivityResult branch
     * on it.
     */
    private int pickMode = 0;

    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.ll_adress)
    LinearLayout llAdress;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.rv_pics)
    RecyclerView rvPics;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.ll_voice)
    LinearLayout llVoice;
    @BindView(R.id.t_voice)
    TextView tVoice;
    @BindView(R.id.tv_voice_time)
    TextView tvVoiceTime;


    /**
     * Goes through the lazy getter so the base class and this activity hold the same presenter
     * instance.
     */
    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Resets the immersion bar, pads the top bar below the status bar and switches the status
        // bar to dark icons for the light title bar.
        immersionBar.reset().titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }

    /**
     * Plain launch with no extras and no request code, so this screen returns no result to its
     * caller.
     */
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,EditUserInfoActivity.class));
    }

    /**
     * Created on first use, so initView, initData and the click handlers all share one presenter,
     * whatever order they run in.
     */
    protected PicsWallPresenter getPresenter() {
        if (presenter == null) {
            presenter = new PicsWallPresenter(this);
        }
        return presenter;
    }

    @Override
    public void initData() {
        // The province file is parsed on this thread before anything else, so addressLoaded is
        // already true by the time the address row can be tapped.
        loadAddressData();
        showUserInfo();
        getPresenter().loadPics();
    }


    //用户信息展示
    private void showUserInfo() {
        showLoadingDialog("加载中");
        UserInfoBean userInfo = UserManager.getUserInfo();
        if (userInfo == null){
            return;
        }
        ImageLoader.loadImage(this, userInfo.getIcon(), ivHeader);//头像
        tvNickname.setText(userInfo.getNickName());//昵称
        // Sex code 1 shows 男; any other value, 0 included, shows 女.
        tvSex.setText(userInfo.getSex() == 1?"男":"女");//性别
        // An empty birthday, city or signature shows the placeholder 未添加 instead of a blank row.
        tvBirthday.setText(StringUtils.isEmpty(userInfo.getBirthday())?"未添加":userInfo.getBirthday());
        tvAddress.setText(StringUtils.isEmpty(userInfo.getCity())?"未添加":userInfo.getCity());//地区
        tvSign.setText(StringUtils.isEmpty(userInfo.getSignature())?"未添加":userInfo.getSignature());//签名
        tVoice.setText(StringUtils.isEmpty(userInfo.getVoiceSignature())?"未添加":"已添加");
        // The duration label appears only when a voice signature exists, and the duration gets a
        // trailing prime mark, so 12 becomes 12'.
        tvVoiceTime.setVisibility(StringUtils.isEmpty(userInfo.getVoiceSignature()) ? View.GONE : View.VISIBLE );
        tvVoiceTime.setText(userInfo.getVoiceSignatureTime()+"'");
        dismissLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("编辑资料");
        // Four columns; the decoration gets the same column count plus a 6 spacing, with false for
        // edge spacing.
        rvPics.setLayoutManager(new GridLayoutManager(this, 4));
        rvPics.addItemDecoration(new com.gartatix.ml.util.decoration.GridSpacingItemDecoration(4, 6, false));
        picsAdapter = getPresenter().createAdapter();
        // The wrapper holds the presenter's adapter so a header view can sit in front of the
        // pictures without the presenter's adapter knowing about it.
        moreAdapter = new LoadMoreWrapperAdapter(picsAdapter);
        addPicView = LayoutInflater.from(this).inflate(R.layout.item_rv_picswall_add, null);
        addPicView.findViewById(R.id.rl_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the picture-wall flow so the permission callback and onActivityResult take
                // the multi-picture branches.
                pickMode = 1;
                PermissionHelper.requestCameraStorage(EditUserInfoActivity.this);
            }
        });
        // Attached here, which is why addPicViewAttached starts out true.
        moreAdapter.addHeaderView(addPicView);
        rvPics.setAdapter(moreAdapter);
        // Only hosts (isHost == 1) get the voice-signature row; every other value hides it.
        if (UserManager.getUserInfo().getIsHost() == 1){
            llVoice.setVisibility(View.VISIBLE);
        }else {
            llVoice.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void refreshPics() {
        picsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPicRemoved(int position) {
        picsAdapter.notifyItemRemoved(position);
    }

    @Override
    public void setAddPicVisible(boolean visible) {
        // The flag makes this idempotent: asking to show an attached tile, or to hide a detached
        // one, does nothing, so the header is never added twice or removed when absent.
        if (visible) {
            if (!addPicViewAttached) {
                moreAdapter.addHeaderView(addPicView);
                addPicViewAttached = !addPicViewAttached;
            }
        } else {
            if (addPicViewAttached) {
                moreAdapter.removeHeaderView(addPicView);
                addPicViewAttached = !addPicViewAttached;
            }
        }
    }

    @Override
    public void refreshInfo() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void setAvatar(String avatar) {
        ImageLoader.loadImage(this, avatar, ivHeader);
    }

    @Override
    public void setSex(String sex) {
        // Only the string "1" maps to 男; "2", null or anything else shows 女, the same rule
        // showUserInfo uses on the integer code.
        if ("1".equals(sex)){
            tvSex.setText("男");
        }else {
            tvSex.setText("女");
        }
    }

    @Override
    public void setBirthday(String birthday) {
        tvBirthday.setText(birthday);
    }

    @Override
    public void setAddress(String address) {
        tvAddress.setText(address);
    }

    //接收更改资料之后发来的eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(PicSelectEvent event){
        // Forwards a single picked path to the presenter, which adds it to the picture wall.
        if (event == null) return;
        getPresenter().addPic(event.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the RESULT_OK branch because a failed crop comes back with the error
        // result code, which that branch never sees.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR){
            ToastUtil.show(this,"头像设置失败，请重试");
        }
        // Cancelled or failed results skip every case, so the screen stays unchanged.
        if (resultCode == RESULT_OK){
            final Uri resultUri;
            String resultPath;
            switch (requestCode){
                case 0://多图选择返回
                    // Avatar flow: the chosen image goes on to cropping, and the cropped result
                    // returns through the crop case below.
                    if (pickMode == 0){
                        ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                        PictureSelector2.cropSelected(this, paths);
                    }else {
                        ArrayList<String> arrayList = data.getStringArrayListExtra("select_result");
                        // Returns before the loading dialog opens, so an empty or missing
                        // selection leaves no spinner on screen.
                        if(arrayList == null || arrayList.size() < 1) {
                            return;
                        }
                        showLoading("保存中");
                        // Compresses every selected file first; on success all compressed paths go
                        // to the presenter at once, and on error the dialog is closed here and a
                        // retry toast is shown.
                        ImageCompressor.getInstance().compressList(arrayList, new ImageCompressor.CompressCallback() {
                            @Override
                            public void onSuccess(List<String> urls) {
                                getPresenter().addPics(urls);

                            }

                            @Override
                            public void onError(Throwable t) {
                                dismissLoadingDialog();
                                ToastUtil.show(EditUserInfoActivity.this,"保存失败，请重试");
                            }
                        });
                    }break;
                case 1://拍照返回
                    // Avatar flow again: the camera photo is sent to cropping instead of straight
                    // to upload.
                    if (pickMode == 0){
                        PictureSelector2.cropCameraPhoto(this);
                    }else {
                        // The camera photo's path is read from default shared preferences under
                        // that key; the path is not taken from the result intent.
                        String path = PreferenceManager
                                .getDefaultSharedPreferences(this)
                                .getString("pl.aprilapps.easyphotopicker.last_photo", null);
                        showLoading("保存中");
                        // Only success is overridden here, and the compressed file's path is added
                        // as one wall picture.
                        ImageCompressor.getInstance().compress(path, new ImageCompressor.CompressErrorListener() {
                            @Override
                            public void onSuccess(File file) {
                                getPresenter().addPic(file.getPath());
                            }
                        });
                    }break;
                case 69://裁剪后返回
                    // The crop result holds the output URI; with no URI nothing is uploaded and no
                    // dialog is opened.
                    resultUri = UCrop.getOutput(data);
                    if (null != resultUri) {
                        resultPath = resultUri.getPath();
                        // The dialog stays open while the presenter uploads the compressed avatar;
                        // only the compression error path closes it here.
                        showLoadingDialog("保存中");
                        ImageCompressor.getInstance().compress(resultPath, new ImageCompressor.CompressErrorListener() {
                            @Override
                            public void onSuccess(File file) {
                                getPresenter().uploadAvatar(file);
                            }

                            @Override
                            public void onError(Throwable t) {
                                dismissLoadingDialog();
                                ToastUtil.show(EditUserInfoActivity.this,"头像设置失败，请重试");
                            }
                        });
                    }break;
                case 96://头像设置失败
                    ToastUtil.show(this,"头像设置失败，请重试");
                    break;
                case 3://昵称
                    // Request codes 3 and 4 match the ones passed to EditTextActivity in
                    // onViewClicked, and both read the edited text from the "editInfo" extra.
                    tvNickname.setText(data.getStringExtra("editInfo"));
                    break;
                case 4://签名
                    tvSign.setText(data.getStringExtra("editInfo"));

                    break;
                case 5://语音签名
                    // A duration of 0, also the default when the extra is missing, is treated as
                    // no voice signature: the label shows 未添加 and the duration is hidden.
                    int time = data.getIntExtra("voicetime",0);
                    tVoice.setText(time==0?"未添加":"已添加");
                    tvVoiceTime.setVisibility(time == 0?View.GONE:View.VISIBLE);
                    tvVoiceTime.setText(time+"'");
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen routes the result to the @PermissionSuccess or @PermissionFail method
        // whose request code matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void onPickPermissionGranted() {
        // pickMode decides which picker call opens; the picture-wall flow passes different
        // arguments from the avatar flow.
        if (pickMode == 0){
            PictureSelector2.open(this, 1, 0);
        }else {
            PictureSelector2.open(this, 4, 1);
        }

    }

    @PermissionFail(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void onPickPermissionDenied() {
        PermissionHelper.showPermissionDeniedDialog(this, PermissionHelper.REQUEST_CAMERA_STORAGE);
    }


    @OnClick({R.id.ll_header, R.id.ll_nickname, R.id.ll_sex, R.id.ll_birthday,
            R.id.ll_adress, R.id.ll_sign, 2131755372, 2131755374, R.id.ll_voice})
    public void onViewClicked(View view) {
        // The request codes 3, 4 and 5 passed to the child activities are the same ones
        // onActivityResult switches on.
        switch (view.getId()) {
            case R.id.ll_header://头像
                pickMode = 0;
                PermissionHelper.requestCameraStorage(this);
                break;
            case R.id.ll_nickname://昵称
                EditTextActivity.start(this,3);
                break;
            case R.id.ll_sex://性别
                //不能改
                break;
            case R.id.ll_birthday://出生日期 时间选择器
                showBirthdayPicker();
                break;
            case R.id.ll_adress:
                // Guards against opening the picker before provinces, cities and areas are filled.
                if (addressLoaded) {
                    showAddressPicker();
                } else {
                    showToast("正在获取地址，请稍后");
                }
                break;
            case R.id.ll_sign://个性签名
                EditTextActivity.start(this,4);
                break;
            // Code 5 brings the recorded duration back in the "voicetime" extra.
            case R.id.ll_voice://语音签名
                SaveVoiceActivity.start(this,5);
                break;
            case R.id.layout_topbar_iv_left:
                finish();
                break;
        }
    }

    //时间选择器
    private void showBirthdayPicker(){
        // The picker allows dates from 1920-01-01 up to the current moment and starts on today.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        startDate.setTime(DateUtils.parse("1920-1-1", "yyyy-MM-dd"));
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat simpleDateFormatY = new SimpleDateFormat("yyyy");
                SimpleDateFormat simpleDateFormatM = new SimpleDateFormat("MM");
                SimpleDateFormat simpleDateFormatD = new SimpleDateFormat("dd");
                //当前时间
                int nowYear = Integer.parseInt(simpleDateFormatY.format(new Date()));
                int nowMonth = Integer.parseInt(simpleDateFormatM.format(new Date()));
                int nowDay = Integer.parseInt(simpleDateFormatD.format(new Date()));
                //选择时间
                int seleYear = Integer.parseInt(simpleDateFormatY.format(date));
                int seleMonth = Integer.parseInt(simpleDateFormatM.format(date));
                int seleDay = Integer.parseInt(simpleDateFormatD.format(date));
                //今年生日未到则减一岁
                int age = nowYear - seleYear;
                if (nowMonth < seleMonth) {
                    age = age - 1;
                } else if (nowMonth == seleMonth) {
                    if (nowDay < seleDay) {
                        age = age - 1;
                    }
                }
                // Any date that works out to an age of 0, meaning less than a full year ago, is
                // rejected with a toast and nothing is sent.
                if (age<=0){
                    ToastUtil.show(getApplicationContext(),"日期选择错误");
                    return;
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                Map<String,String> param= new HashMap<>();
                // Only the birthday key is sent, formatted as yyyy-MM-dd; the label is updated
                // later through setBirthday, not here.
                param.put("birthday",simpleDateFormat.format(date));
                getPresenter().updateUserInfo(param);

            }
        })
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .build();
        pvTime.show();

    }

    //选择性别picker
    private void showSexPicker(){
        ActionSheetDialog menuDialog = new ActionSheetDialog(this);
        // Sends sex code "1" for 男 and "2" for 女 through the same updateUserInfo call the birthday
        // and address pickers use.
        menuDialog.build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addItem("男", null, 0, ActionSheetDialog.ItemColor.Black, new ActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        if ("男".equals(tvSex)){
                            return;
                        }
                        Map<String,String> param= new HashMap<>();
                        param.put("sex","1");
                        getPresenter().updateUserInfo(param);

                    }
                })
                .addItem("女", null, 0, ActionSheetDialog.ItemColor.Black, new ActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        if ("女".equals(tvSex)){
                            return;
                        }
                        Map<String,String> param= new HashMap<>();
                        param.put("sex","2");
                        getPresenter().updateUserInfo(param);
                    }
                })
                .show();
    }
    //省市区三级联动



    /**
     * 解析省市区数据
     */
    public String readAssetFile(Context c, String fileName) {
        // Reads the whole asset as one string by appending lines without their line breaks; on an
        // IOException it returns whatever was read before the failure.
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            AssetManager am = c.getAssets();
            br = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String next;
            while (true) {
                next = br.readLine();
                if (next == null)
                    break;
                sb.append(next);

            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
    /**
     * provinces, cities and areas are parallel lists: index i in each refers to the same province,
     * and index j inside cities and areas refers to the same city.
     */
    private List<JsonBean> provinces=new ArrayList<>();
    private boolean addressLoaded=false;
    private List<ArrayList<String>> cities=new ArrayList<>();
    private List<List<ArrayList<String>>> areas=new ArrayList<>();

    /**
     * Builds the city names and the per-city area lists from the parsed province list and sets
     * addressLoaded once all provinces are done.
     */
    private void loadAddressData(){
        List<JsonBean> proProvinces=JsonUtil.fromJsonList(readAssetFile(this, "province.json"),JsonBean.class);
        provinces = proProvinces;
        for (int i=0;i<proProvinces.size();i++){
            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<ArrayList<String>> cityAreas = new ArrayList<>();
            for (int i1=0;i1<proProvinces.get(i).getCityList().size();i1++){
                cityNames.add(proProvinces.get(i).getCityList().get(i1).getName());
                ArrayList<String> cAreas = new ArrayList<>();
                // A city with a null or empty area list gets one empty string, so each city still
                // has an area entry at the same index.
                if(proProvinces.get(i).getCityList().get(i1).getArea()==null||
                        proProvinces.get(i).getCityList().get(i1).getArea().size()==0){
                    cAreas.add("");
                }else {
                    for (int i2=0;i2<proProvinces.get(i).getCityList().get(i1).getArea().size();i2++){
                        cAreas.add(proProvinces.get(i).getCityList().get(i1).getArea().get(i2));
                    }
                }
                cityAreas.add(cAreas);
            }
            // Added once per province in the same pass, which keeps these lists aligned with
            // provinces.
            cities.add(cityNames);
            areas.add(cityAreas);
        }
        // Set only after the loop finishes, so a parse failure part way through leaves the address
        // row showing the "please wait" toast.
        addressLoaded=true;
    }

    //地址选择器
    private void showAddressPicker(){
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                String address = provinces.get(options1).getPickerViewText()
                        + "-" + cities.get(options1).get(options2);
                // The city value is the province name, a hyphen, then the city name; the third
                // selection index is ignored.
                Map<String,String> param= new HashMap<>();
                param.put("city",address);
                getPresenter().updateUserInfo(param);

            }
        })
                .setTitleText("地址选择")
                .setContentTextSize(20)
                .build();
        // Only two levels are set, provinces and their cities, so the picker shows no area column
        // even though areas is filled.
        pvOptions.setPicker(provinces,cities);
        pvOptions.show();
    }
}
