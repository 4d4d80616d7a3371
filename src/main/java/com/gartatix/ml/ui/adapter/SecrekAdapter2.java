/*
 * Binds each answered-question row: both users' avatars with VIP borders and badges, names, sex
 * and grade badges, the listen count and the answer length, plus two taps. A tap on the voice area
 * plays the answer at once when the logged-in user gave that answer. A non-VIP user who did not
 * give it gets a top-up hint. For any other VIP user the wallet is fetched first, and the answer
 * plays only when the deposit is at least 5. loadData fills the adapter through setNewData or
 * addData and advances pageNo; EasyRefreshLayout calls it through onRefreshing and onLoadMore, for
 * the user id held in StatusStore.
 */
package com.gartatix.ml.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.api.ListCallback;
import com.gartatix.ml.bean.SmallSecrekInfo;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.bean.VoiceURL;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.media.MusicPlayerHelper;
import com.gartatix.ml.media.StatusStore;
import com.gartatix.ml.ui.fragment.TopUpHintFragment;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.view.CircleImageView;

import java.util.Collection;
import java.util.List;

/**
 * Lists answered questions for one user, 20 per page. Subclasses supply bindVoice, askUser and
 * onLoadFailed. onLoadMore() loads the next page, and onRefreshing() starts again from page 1.
 */
public abstract class SecrekAdapter2 extends BaseQuickAdapter<SmallSecrekInfo, BaseViewHolder> implements EasyRefreshLayout.EasyEvent {

    private final int pageSize = 20;
    /**
     * Next page to request, starting at 1. loadData advances it only after a response for that
     * same page is accepted, so a failed or empty later page is requested again on the next
     * load-more.
     */
    public int pageNo = 1;
    private FragmentActivity activity;

    public SecrekAdapter2(@Nullable List<SmallSecrekInfo> data, FragmentActivity activity) {
        super(R.layout.adapter_secrek, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SmallSecrekInfo item) {
        // The position is read once at bind time and captured for the ask tap, so askUser gets the
        // row's position as of its last bind.
        final int adapterPosition = helper.getAdapterPosition();
        // Only a flag of 1 counts as VIP; any other value gets no avatar border and a hidden VIP
        // badge.
        boolean isVip = item.getQuestionIsVip() == 1;
        CircleImageView iv_user_icon = helper.getView(R.id.iv_user_icon);
        setVipBorder(isVip,iv_user_icon);
        ImageLoader.loadImage(iv_user_icon.getContext(), item.getQuestionUserIcon(), iv_user_icon);
        helper.setVisible(R.id.iv_vip_icon, isVip);
        helper.setText(R.id.iv_question_name, item.getQuestionUserNickName());
        helper.setText(R.id.tv_question_time, item.getShowTime());
        helper.setText(R.id.tv_question_content, item.getQuestionContent());
        //内容性别
        TextView tv_question_sex = helper.getView(R.id.tv_question_sex);
        TextView tv_question_value = helper.getView(R.id.tv_question_value);
        setSexStyle(item.getQuestionUserSex() == 1, tv_question_sex, tv_question_value
                , item.getQuestionVGrade(), item.getQuestionMGrade());
        boolean isVip2 = item.getAnswerIsVip() == 1;
        CircleImageView iv_user_icon2 = helper.getView(R.id.iv_user_icon2);
        ImageLoader.loadImage(iv_user_icon2.getContext(), item.getAnswerUserIcon(), iv_user_icon2);
        setVipBorder(isVip2,iv_user_icon2);

        helper.setVisible(R.id.iv_vip_icon2, isVip2);
        helper.setText(R.id.iv_answer_name, item.getAnswerUserNickName());
        helper.setText(R.id.tv_ting_nunber, String.valueOf(item.getEavesdroppingNumber()));
        // Answer length in seconds with an "s" suffix, e.g. 12 becomes "12s"; hint returns the
        // text unchanged.
        helper.setText(R.id.tv_answer_time, hint(item.getAnswerTime() + "s"));
        TextView tv_sex = helper.getView(R.id.tv_sex);
        TextView tv_value = helper.getView(R.id.tv_value);
        setSexStyle(item.getAnswerUserSex() == 1, tv_sex, tv_value
                , item.getAnswerVGrade(), item.getAnswerMGrade());

        final int id = item.getId();
        final int answerUserId = item.getAnswerUserId();
        final ImageView voiceView = helper.getView(R.id.iv_vocie);
        helper.getView(R.id.fl_voice_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logged-in user is read at tap time, so a VIP change made after binding
                // applies without a rebind.
                UserInfoBean user = UserManager.getUserInfo();
                // Ids are compared as text: the answerer's int id is converted and must equal the
                // stored user id string exactly, e.g. 42 matches only "42".
                boolean isSelf = String.valueOf(item.getAnswerUserId()).equals(user.getUserId());
                // A non-VIP user can still hear their own answers, because isSelf skips both this
                // VIP gate and the wallet check.
                if (user.getIsVip() != 1 && !isSelf) {
                    TopUpHintFragment.showHint(activity.getSupportFragmentManager(), true, "您当前为非VIP用户，暂时无法偷听");
                    return;
                }
                if (isSelf) {
                    playVoice(id, answerUserId, voiceView);
                } else {
                    checkDepositAndPlay(id, answerUserId, voiceView);
                }
            }
        });

        final String userId = String.valueOf(item.getAnswerUserId());
        helper.getView(R.id.ll_ask_secrek).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askUser(adapterPosition,userId);
            }
        });
    }

    /**
     * VIP头像边框
     * @param isVip
     * @param iv_user_icon
     */
    private void setVipBorder(boolean isVip,CircleImageView iv_user_icon){
        // Only VIP avatars get the orange border. For any other avatar the border width is set
        // to 0.
        if (!isVip){
            iv_user_icon.setBorderWidth(0);
            return;
        }
        iv_user_icon.setBorderColor(ContextCompat.getColor(iv_user_icon.getContext(), R.color.orange));
        iv_user_icon.setBorderWidth(4);
    }


    public abstract void bindVoice(String url, final ImageView imageView, final boolean isAnswer);

    /**
     * Called from the ask tap with the bind-time position and the answerer's id as a string.
     */
    public abstract void askUser(int position,String userId);

    /**
     * 设置显示样式
     */
    private void setSexStyle(boolean isMale, TextView sexView, TextView hintView, String vLevel, String mLevel) {
        // Sex 1 means male: male badge, V grade on bg_hao. Any other value, including 0, gets the
        // female badge and the M grade on bg_mei.
        sexView.setBackgroundResource(isMale ? R.mipmap.bg_man : R.mipmap.bg_woman);
        if (isMale) {
            hintView.setText(vLevel);
            hintView.setBackgroundResource(R.mipmap.bg_hao);
        } else {
            hintView.setText(mLevel);
            hintView.setBackgroundResource(R.mipmap.bg_mei);
        }
    }

    /**
     * 设置提示
     */
    private String hint(String h) {
        StringBuilder sb = new StringBuilder(50);
        sb.append(h);
        return sb.toString();
    }

    private void loadData() {
        // The page number is captured before the request, so the callback can tell whether pageNo
        // moved while the request was in flight.
        final int requestedPage = pageNo;
        ApiClient.loadSecrekList(StatusStore.getInstance().getUserId(), pageNo, pageSize, new ListCallback<SmallSecrekInfo>(SmallSecrekInfo.class) {

            @Override
            public void onSuccess(List<SmallSecrekInfo> data) {
                // Drops stale responses. E.g. page 3 is loading when a refresh resets pageNo to 1;
                // page 3 then arrives, 3 != 1, and it is ignored. Two overlapping page-1 requests
                // also apply once: the first moves pageNo to 2 and the second is dropped.
                if (requestedPage != pageNo) {
                    return;
                }
                // An empty page after the first only shows a toast and keeps pageNo. An empty
                // first page falls through and clears the list.
                if (data.size() == 0 && pageNo != 1) {
                    Toast.makeText(MyApplication.getAppContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The first page replaces the list (setNewData), and later pages are appended
                // (addData).
                if (pageNo == 1) {
                    SecrekAdapter2.this.setNewData(data);
                } else {
                    SecrekAdapter2.this.addData((Collection<SmallSecrekInfo>) data);
                }
                // Advanced only after the data is applied, e.g. once page 1 is shown the next
                // load-more asks for page 2.
                pageNo++;
            }

            @Override
            public void onFailure() {
                super.onFailure();
                // pageNo is left unchanged, so the same page is requested next time; the subclass
                // decides the rest.
                onLoadFailed();
            }
        });
    }

    /**
     * Resolves the playable url for the answer id from the server, then passes it with the icon
     * view to the shared player.
     */
    public void playVoice(int id, int answerUserId, final ImageView imageView) {
        ApiClient.getVoiceUrl(id, new JsonCallback<VoiceURL>(VoiceURL.class) {
            @Override
            public void onSuccess(VoiceURL voiceURL) {
                MusicPlayerHelper.getInstance().playVoiceWithView(voiceURL.getUrl(), imageView);
            }
        });
    }

    public abstract void onLoadFailed();

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onRefreshing() {
        // Resetting pageNo first makes the response replace the whole list through setNewData.
        pageNo = 1;
        loadData();
    }

    /**
     * Fetches the user's wallet on every tap. A deposit below 5 (e.g. 4) opens the top-up dialog
     * and plays nothing; 5 or more plays the answer. Only the success path is handled here.
     */
    private void checkDepositAndPlay(final int id, final int answerUserId, final ImageView imageView) {
        ApiClient.getUserWallet(UserManager.getUserInfo().getUserId(), new JsonCallback<UserWalletBean>(UserWalletBean.class) {
            @Override
            public void onSuccess(UserWalletBean obj) {
                if (obj.getDeposit() < 5) {
                    TopUpHintFragment.showMessageDialog(activity);
                    return;
                }
                playVoice(id, answerUserId, imageView);
            }
        });
    }
}
