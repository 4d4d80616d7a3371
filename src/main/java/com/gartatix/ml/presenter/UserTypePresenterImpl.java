/*
 * Drives a screen where the user picks up to three preferred types from a server list. It then
 * submits the choice and reports the device location before moving on to the radar screen.
 * selectedTypes holds adapter positions into userTypes, not type ids: the adapter highlights a row
 * whose position is selected, and submit maps those positions to ids. After the server accepts the
 * choice, uploadLocation sends the coordinates if a location is known and navigates either way.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.location.Location;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.UserTypeBean;
import com.gartatix.ml.contract.UserTypeContract.UserTypePresenter;
import com.gartatix.ml.contract.UserTypeContract.UserTypeView;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.LocationHelper;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;
import com.gartatix.ml.util.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserTypePresenterImpl extends BasePresenter<UserTypeView> implements UserTypePresenter {

    private Activity activity;

    /**
     * Positions into userTypes, at most three, kept in the order they were picked.
     */
    private List<Integer> selectedTypes = new ArrayList<>();
    /**
     * Filled by loadUserTypes and bound by the adapter; the positions in selectedTypes refer to
     * this list.
     */
    private List<UserTypeBean> userTypes = new ArrayList<>();

    public UserTypePresenterImpl(Activity activity) {
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        this.activity = weakReference.get();
    }

    /**
     * Because the argument is an Integer, remove matches it by value instead of treating it as an
     * index. With [0, 2, 5] selected, toggling 2 removes it and returns true. Toggling 4 returns
     * false and changes nothing, because the cap of three has been reached.
     */
    public boolean toggleType(Integer selectedType) {
        if (selectedTypes.contains(selectedType)) {
            selectedTypes.remove(selectedType);
            return true;
        } else if (selectedTypes.size() >= 3) {
            // 最多选择三个类型
            return false;
        }
        selectedTypes.add(selectedType);
        return true;
    }

    @Override
    public BaseRecyclerAdapter<UserTypeBean> createTypeAdapter() {
        return new BaseRecyclerAdapter<UserTypeBean>(activity, R.layout.item_rv_usertype,
                                                     userTypes) {
            @Override
            protected void convert(RecyclerViewHolder.ViewHolder holder,
                                   UserTypeBean bean,
                                   int position) {
                holder.setText(R.id.tv_type, bean.getName());
                // position is autoboxed and compared by value with the stored positions.
                if (selectedTypes.contains(position)) {
                    // 已经选择
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.shape_corner30_solid_red2);
                    holder.setTextColorRes(R.id.tv_type, R.color.white);
                } else {
                    // 未选择
                    holder.setBackgroundRes(R.id.tv_type, R.drawable.shape_corner30_stroke_gray99);
                    holder.setTextColorRes(R.id.tv_type, R.color.gray_99);
                }
            }
        };
    }

    /**
     * Appends the received types; an empty or null response leaves both the list and the adapter
     * unchanged. Each call appends again rather than replacing.
     */
    @Override
    public void loadUserTypes() {
        ApiRequests.getUserLikeLabels(new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFail(int code, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().showToast(msg);
            }

            @Override
            public void onSuccess(String response) {
                List<UserTypeBean> list = JsonUtil.fromJsonList(response, UserTypeBean.class);
                if (list == null || list.size() <= 0) {
                    return;
                }
                userTypes.addAll(list);
                if (getView() == null) {
                    return;
                }
                getView().notifyAdapterChanged();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Needs an attached view, even to report an empty selection. Joins the ids of the selected
     * types in pick order: positions [2, 0] over types with ids 11 and 5 give "11,5". A failed
     * request leaves the user on the screen with no message; only success moves on to
     * uploadLocation.
     */
    @Override
    public void submit() {
        if (getView() == null) {
            return;
        }

        if (selectedTypes == null || selectedTypes.size() <= 0) {
            getView().showToast("至少选择一个类型");
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedTypes.size(); i++) {
            sb.append(userTypes.get(selectedTypes.get(i)).getId());
            if (i != selectedTypes.size() - 1) {
                sb.append(",");
            }
        }
        ApiRequests.setUserLikeLabels(sb.toString(), new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onSuccess(String response) {
                uploadLocation();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Reads the location from LocationHelper; with none it navigates at once. Otherwise longitude
     * is sent before latitude, and navigation happens in onFinish, so the radar screen opens
     * whether the upload succeeds or fails.
     */
    private void uploadLocation() {
        Location location = LocationHelper.getInstance(activity).getLocation();
        if (location == null) {
            LogUtil.log("location == null");

            if (getView() != null) {
                getView().navigateToRadar();
            }

            return;
        }
        LogUtil.log("" + location.getLatitude());
        LogUtil.log("" + location.getLongitude());
        ApiRequests.updateCoordinate(String.valueOf(location.getLongitude()),
                                     String.valueOf(location.getLatitude()),
                                     new ApiCallback() {
                                         @Override
                                         public void onStart() {

                                         }

                                         @Override
                                         public void onFail(int code, String msg) {

                                         }

                                         @Override
                                         public void onSuccess(String response) {

                                         }

                                         @Override
                                         public void onFinish() {
                                             if (getView() != null) {
                                                 getView().navigateToRadar();
                                             }
                                         }
                                     });
    }

}
