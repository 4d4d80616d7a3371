/*
 * Presents a paged list of a user's secret question-and-answer items. It reads the user id and
 * role from its arguments, requests pages of 10 through ApiRequests, and binds each item's asker
 * and answerer into a quick adapter. Tapping an item's voice area asks the server for the voice
 * URL and plays it, or has the view show a pay dialog when no URL comes back. loadSecretPrice
 * stores the price that buySecret later reads, so it has to succeed before a purchase. Network
 * callbacks check getView before touching the view.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.bean.SecretPrice;
import com.gartatix.ml.bean.SmallSecrekInfo;
import com.gartatix.ml.bean.VoiceURL;
import com.gartatix.ml.contract.SecretListContract;
import com.gartatix.ml.contract.SecretListContract.SecretListView;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.media.MusicPlayerHelper;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.briveno.util.JsonUtil;
import com.briveno.util.StringUtils;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.view.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SecretListPresenter extends BasePresenter<SecretListView> implements SecretListContract {

    /**
     * This list is handed to the adapter as its data, so the adapter reads from it directly.
     */
    private List<SmallSecrekInfo> secretInfos = new ArrayList<>();
    private String userId;
    /**
     * Read from the isHost argument; a value of 1 makes loadSecretPrice request price type 2, and
     * any other value requests type 1.
     */
    private int role = 0;
    /**
     * A 1-based page number: refresh resets it to 1, loadMore increments it before the request,
     * and a failed load-more rolls it back.
     */
    private int page = 1;
    private boolean isSelf = false;
    private SecretPrice secretPrice; //悄悄话的价格
    private Activity activity;

    public SecretListPresenter(Activity activity) {
        this.activity = new WeakReference<>(activity).get();
    }

    @Override
    public void readArguments(Bundle bundle) {
        if (bundle != null) {
            userId = bundle.getString("userId");
            role = bundle.getInt("isHost");
            // The bundle must contain userId, because equals is called on it; isSelf is true when
            // that id matches the logged-in user's id.
            isSelf = userId.equals(UserManager.getInstance().getUserId());
        }
    }

    @Override
    public BaseQuickAdapter<SmallSecrekInfo, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<SmallSecrekInfo, BaseViewHolder>(R.layout.item_rv_secrek, secretInfos) {
            @Override
            protected void convert(BaseViewHolder helper, SmallSecrekInfo item) {
                // The position is captured at bind time and later passed to jumpToAskSecret when
                // the ask area is tapped.
                final int position = helper.getAdapterPosition();
                // 设置用户头像
                boolean isVip = item.getQuestionIsVip() == 1;
                CircleImageView ivIcon = helper.getView(R.id.iv_user_icon);
                setVipBorder(isVip, ivIcon);
                ImageLoader.loadImage(ivIcon.getContext(), item.getQuestionUserIcon(), ivIcon);
                helper.setVisible(R.id.iv_vip_icon, isVip);
                helper.setText(R.id.iv_question_name, item.getQuestionUserNickName());
                helper.setText(R.id.tv_question_time, item.getShowTime());
                helper.setText(R.id.tv_question_content, item.getQuestionContent());

                TextView tvSex = helper.getView(R.id.tv_question_sex);
                TextView tvValue = helper.getView(R.id.tv_question_value);
                // An age of 0 is shown as "20" and any other age as the number itself, so 0 gives
                // "20" and 25 gives "25".
                helper.setText(R.id.tv_question_sex, item.getQuestionUserAge() == 0 ? "20" : item.getQuestionUserAge() + "");
                // A sex value of 1 picks the boy style with the VGrade text; any other value picks
                // the girl style with the MGrade text.
                setSexStyle(item.getQuestionUserSex() == 1, tvSex, tvValue, item.getQuestionVGrade(), item.getQuestionMGrade());

                boolean isVip3 = item.getAnswerIsVip() == 1;
                CircleImageView ivIcon2 = helper.getView(R.id.iv_user_icon2);
                ImageLoader.loadImage(ivIcon2.getContext(), item.getAnswerUserIcon(), ivIcon2);
                setVipBorder(isVip3, ivIcon2);
                helper.setVisible(R.id.iv_vip_icon2, isVip3);
                helper.setText(R.id.iv_answer_name, item.getAnswerUserNickName());
                helper.setText(R.id.tv_ting_nunber, String.valueOf(item.getEavesdroppingNumber()));
                // The answer length is shown with an "s" suffix, so 15 becomes "15s".
                helper.setText(R.id.tv_answer_time, item.getAnswerTime() + "s");

                TextView tvSex2 = helper.getView(R.id.tv_sex);
                TextView tvValue2 = helper.getView(R.id.tv_value);
                helper.setText(R.id.tv_sex, item.getAnswerUserAge() == 0 ? "20" : item.getAnswerUserAge() + "");
                setSexStyle(item.getAnswerUserSex() == 1, tvSex2, tvValue2, item.getAnswerVGrade(), item.getAnswerMGrade());

                // 播放语音
                int secrekId = item.getId();

                ImageView ivAudio = helper.getView(R.id.iv_vocie);
                helper.getView(R.id.fl_voice_play).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap requests the voice URL again; nothing is cached between taps.
                        playVoice(secrekId, ivAudio);
                    }
                });

                final String answerUSerId = String.valueOf(item.getAnswerUserId());
                helper.getView(R.id.ll_ask_secrek).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getView().jumpToAskSecret(position, answerUSerId);
                    }
                });

            }
        };
    }

    /**
     * Only VIP icons are changed, getting an orange border 4 wide; non-VIP icons are left as they
     * are.
     */
    private void setVipBorder(boolean isVip, CircleImageView icon) {
        if (!isVip) return;
        icon.setBorderColor(ContextCompat.getColor(icon.getContext(), R.color.orange));
        icon.setBorderWidth(4);
    }

    private void setSexStyle(boolean isMan, TextView tvSex, TextView value, String check, String charm) {
        tvSex.setBackgroundResource(isMan ? R.drawable.find_boy : R.drawable.find_girl);
        if (isMan) {
            value.setText(check);
            value.setBackgroundResource(R.mipmap.bg_hao);
        } else {
            value.setText(charm);
            value.setBackgroundResource(R.mipmap.bg_mei);
        }
    }

    @Override
    public void loadSecrets(boolean refresh) {
        // Requests the current page with a page size of 10, and refresh decides whether the
        // results replace the list or extend it.
        ApiRequests.getSecretEavesdrop(userId, page, 10, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                if (getView() == null) return;
                List<SmallSecrekInfo> secrekInfoList = JsonUtil.fromJsonList(data, SmallSecrekInfo.class);
                // An empty first page shows the empty state and skips the list update; an empty
                // later page is appended and ends paging through the size check below.
                if (secrekInfoList.size() == 0 && page == 1) {
                    getView().showEmpty();
                    return;
                }

                if (refresh)
                    getView().showData(secrekInfoList);
                else
                    getView().appendData(secrekInfoList);

                // A short page marks the end, so 7 items disables load-more, while exactly 10
                // completes this load and allows another one, which may come back empty.
                if (secrekInfoList.size() < 10)
                    getView().setLoadMoreEnable(false);
                else
                    getView().loadMoreComplete();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(int errCode, String msg) {
                // Rolling back the page lets the next loadMore request the same page again; this
                // happens even if the view is gone.
                if (!refresh) page--;
                if (getView() != null) {
                    if (refresh)
                        getView().showLoadFailed();
                    else
                        getView().loadMoreFail();
                    getView().showToast(msg);
                }
            }

            @Override
            public void onFinish() {
                if (getView() != null)
                    getView().hideLoading();
            }
        });
    }

    @Override
    public void loadMore() {
        page++;
        loadSecrets(false);
    }

    @Override
    public void refresh() {
        page = 1;
        loadSecrets(true);
    }

    /** 获取悄悄话的定价 */
    public void loadSecretPrice() {
        ApiRequests.getAnswerPrice(role == 1 ? 2 : 1, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                // Stored for buySecret, which reads its pay id; a failed request leaves the
                // previous value, which is null if no price was ever loaded.
                secretPrice = JsonUtil.fromJson(data, SecretPrice.class);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(int errCode, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /** 播放悄悄话的语音 */
    public void playVoice(int secretId, final ImageView voiceView) {
        ApiClient.requestSecretVoice(secretId, new JsonCallback<VoiceURL>(VoiceURL.class) {
            @Override
            public void onSuccess(VoiceURL object) {
                // A non-empty URL means the voice can be played at once; an empty URL or a request
                // error shows the pay dialog for this secret id.
                if (StringUtils.isNotEmpty(object.getUrl())) {
                    MusicPlayerHelper.getInstance().playVoiceWithView(object.getUrl(), voiceView);
                    return;
                }

                if (getView() != null)
                    getView().showPaySecretDialog(String.valueOf(secretId));
            }

            @Override
            public void onError(Response<String> response) {
                if (getView() != null)
                    getView().showPaySecretDialog(String.valueOf(secretId));
            }
        });
    }

    public void buySecret(String relationId, int bizId) {
        // secretPrice must already have been loaded by loadSecretPrice, since its pay id is read
        // here before the request starts.
        ApiRequests.createAnswerPay(relationId, bizId, secretPrice.getPayId(), new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                if (getView() != null)
                    getView().showToast("购买成功");
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(int errCode, String msg) {
                if (getView() != null) {
                    // Every failure shows the insufficient-balance dialog, followed by the
                    // server's message as a toast.
                    getView().showInsufficientBalanceDialog();
                    getView().showToast(msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public SecretPrice getSecretPrice() {
        return secretPrice;
    }

}
