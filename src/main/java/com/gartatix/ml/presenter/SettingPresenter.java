/*
 * Feeds the settings screen with a fixed grid of eight setting icons and three loads started by
 * loadData: user info, wallet and sign-in state. The sign-in load is an RxJava chain. It first
 * reads whether sign-in is switched on and shows that switch. Only when the switch is on does it
 * ask whether the user has already signed in, storing the answer in isSignedIn for the view to
 * read. Every callback checks for a detached view before touching it.
 */
package com.gartatix.ml.presenter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.api.ResultObserver;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.contract.MineContract2;
import com.gartatix.ml.media.StatusStore;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.UserManager;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:系统设置
 **/
public class SettingPresenter extends BasePresenter<MineContract2.SettingView>
        implements MineContract2.Presenter {

    /**
     * Stays false until a check has run with the switch on and returned an isSignIn field.
     */
    private boolean isSignedIn = false;
    private Context context;
    /**
     * Row order of the settings grid; each adapter item is the drawable ID itself, so the badge
     * test below compares against these values.
     */
    private Integer[] settingIcons = new Integer[]{
            R.mipmap.setting1, R.mipmap.setting2, R.mipmap.setting10,
            R.mipmap.setting5, R.mipmap.setting9, R.mipmap.setting14,
            R.mipmap.setting15, R.mipmap.setting13
    };

    public SettingPresenter(Context context) {
        this.context = new WeakReference<>(context).get();
    }

    @Override
    public BaseQuickAdapter<Integer, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_rv_setting,
                Arrays.asList(settingIcons)) {
            @Override
            protected void convert(BaseViewHolder helper, Integer item) {
                helper.setImageResource(R.id.iv, item.intValue());
                // The count badge appears only on the setting13 row and only while StatusStore
                // reports an update; every other row hides it.
                helper.setVisible(R.id.tv_system_message_count,
                        StatusStore.getInstance().isHaveUpdating()
                                && item.intValue() == R.mipmap.setting13);
            }
        };
    }

    @Override
    public void loadData() {
        // The three loads are started one after another without waiting on each other, so their
        // results can reach the view in any order.
        UserManager.fetchUserInfo(new UserManager.UserInfoCallback() {
            @Override
            public void onSuccess() {
                if (getView() == null)
                    return;
                getView().showUserInfo();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (getView() == null)
                    return;
                getView().showToast(errorMsg);
            }
        });

        // Uses the user ID already cached in UserManager, not the one being refetched above, so
        // the cache must hold user info before loadData is called.
        ApiRequests.requestUserWallet(UserManager.getUserInfo().getUserId(),
                new ApiCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String responseData) {
                        if (getView() == null)
                            return;
                        UserWalletBean userWalletBean = JsonUtil.fromJson(responseData, UserWalletBean.class);
                        getView().showWallet(userWalletBean);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (getView() == null)
                            return;
                        getView().showToast(errorMsg);
                    }
                });

        loadSwitchState();
    }

    private void loadSwitchState() {
        // Thread hops: the status request runs on an io thread, the switch is shown on the main
        // thread, the parse and optional second request run on io, and the final result is handled
        // on the main thread.
        ApiRequests.getSignInStatusObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Returning here only skips showing the switch; the same response still
                        // flows on to flatMap.
                        if (getView() == null)
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A response without a "switch" field, or malformed JSON, shows
                            // nothing and lets the chain continue.
                            if (jsonObject.has("switch")) {
                                boolean switchState = jsonObject.getBoolean("switch");
                                getView().showSignState(switchState);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.has("switch")) {
                                boolean switchState = jsonObject.getBoolean("switch");
                                // Only an enabled switch triggers the second request. For
                                // {"switch":false} an empty Observable completes the chain without
                                // onResult, leaving isSignedIn unchanged.
                                if (switchState) {
                                    return ApiRequests.checkSignInObservable();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Also reached after a JSON parse failure, so a bad response ends the
                        // chain without a result.
                        return Observable.empty();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(
                        new ResultObserver.ResultCallback<String>() {
                            @Override
                            public void onSubscribe2(Disposable disposable) {

                            }

                            @Override
                            public void onResult(String result) {
                                if (getView() == null)
                                    return;
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (jsonObject.has("isSignIn")) {
                                        // Stored before the icon is set, so isSignedIn matches
                                        // what the view shows.
                                        isSignedIn = jsonObject.getBoolean("isSignIn");
                                        getView().setSignIcon(isSignedIn);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {

                            }

                            @Override
                            public void onFinish() {

                            }
                        }));
    }

    /**
     * Returns the answer from the last completed check rather than querying the server.
     */
    public boolean isSignedIn() {
        return isSignedIn;
    }
}
