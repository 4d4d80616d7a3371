/*
 * Lists voice questions of one type and, for type 1, lets the user record, preview, delete and
 * send an answer inside the row. Each bind first hides the hint, the answer block and both
 * recording frames, then shows what the type needs. Type 1 shows the recorder, or a preview with
 * play, save and delete once the item is marked answering; types 2 and 3 show the existing answer.
 * A recording marks its item answering with the local file and its length, then rebinds the row.
 * Saving uploads that file through OssUploader and posts the remote url with sendAnswer, which
 * reloads the list from page 1. Paging follows refresh and load-more, and setLoading toggles
 * refresh, load-more and scrolling around the recorder callbacks.
 */
package com.gartatix.ml.ui.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briveno.util.Logger;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ActionCallback;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.api.ListCallback;
import com.gartatix.ml.bean.VoiceInfo;
import com.gartatix.ml.bean.VoiceInfo.VipListBean;
import com.gartatix.ml.bean.VoiceURL;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.media.MusicPlayerHelper;
import com.gartatix.ml.util.CustomLinearLayoutManager;
import com.gartatix.ml.media.OssUploader;
import com.gartatix.ml.callback.ImageUploadCallback;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.audio.ChatAudioRecorderButton;
import com.gartatix.ml.view.CircleImageView;

import java.util.Collection;
import java.util.List;

public abstract class VoiceAnswerAdapter extends BaseQuickAdapter<VipListBean, BaseViewHolder> implements EasyRefreshLayout.EasyEvent {

    /**
     * Set through setRefreshLayout; setRefreshState does nothing while it is null.
     */
    private EasyRefreshLayout refreshLayout;
    /**
     * Only the second constructor sets it; without it setLoading changes nothing.
     */
    private CustomLinearLayoutManager layoutManager;
    public final int pageSize = 20;
    /**
     * Next page to request; it advances only when a response for that same page is accepted.
     */
    private int pageNo = 1;
    /**
     * Chooses which blocks convert shows (1 records answers, 2 and 3 show answers) and is also
     * sent to loadVoiceList to pick the list.
     */
    private int type;
    /**
     * Needed by uploadAudio: if setActivity was never called, saving shows an error toast and
     * uploads nothing.
     */
    private Activity activity;

    public VoiceAnswerAdapter(int type, @Nullable List<VipListBean> data) {
        super(R.layout.adapter_answer, data);
        this.type = type;
    }

    public VoiceAnswerAdapter(CustomLinearLayoutManager layoutManager, int type, @Nullable List<VipListBean> data) {
        super(R.layout.adapter_answer, data);
        this.type = type;
        this.layoutManager = layoutManager;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final VipListBean item) {
        bindQuestion(helper, item);
        // Rows are recycled, so every optional block is hidden first; a block shown for a previous
        // item would otherwise stay visible.
        helper.getView(R.id.fl_answer_hint).setVisibility(View.GONE);
        helper.getView(R.id.ll_answer).setVisibility(View.GONE);
        helper.getView(R.id.fl_answer_voice1).setVisibility(View.GONE);
        helper.getView(R.id.fl_answer_voice2).setVisibility(View.GONE);
        if (type == 1) {
            helper.getView(R.id.fl_answer_hint).setVisibility(View.VISIBLE);
            TextView hintView = helper.getView(R.id.tv_answer_hint);
            hintView.setText("回答获得");
            // isAnswering marks an item that holds an accepted local recording not yet sent; it
            // switches the row from the recorder to the preview.
            if (item.isAnswering()) {
                helper.getView(R.id.fl_answer_voice2).setVisibility(View.VISIBLE);
                bindRecording(helper, item);
            } else {
                helper.getView(R.id.fl_answer_voice1).setVisibility(View.VISIBLE);
                ChatAudioRecorderButton voiceView = helper.getView(R.id.bt_sereck_record);
                // The bind-time position is captured so the recorder result is written to this
                // row's item.
                setupRecorder(voiceView, helper.getAdapterPosition());
            }
        } else if (type == 2) {
            helper.getView(R.id.fl_answer_hint).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.tv_answer_hint)).setText("已获得");
            helper.getView(R.id.ll_answer).setVisibility(View.VISIBLE);
        } else if (type == 3) {
            helper.getView(R.id.ll_answer).setVisibility(View.VISIBLE);
        }
        bindAnswer(helper, item);
    }

    /**
     * 绑定问题数据
     *
     * @param helper
     * @param item
     */
    private void bindQuestion(BaseViewHolder helper, final VipListBean item) {
        final boolean isVip = item.getQuestionIsVip() == 1;

        final CircleImageView iv_user_icon = helper.getView(R.id.iv_user_icon);

        TextView iv_question_name = helper.getView(R.id.iv_question_name);
        iv_question_name.setText(item.getQuestionUserNickName());
        setVipStyle(isVip, iv_question_name,iv_user_icon, item.getQuestionUserId());

        ImageLoader.loadImage(iv_user_icon.getContext(), item.getQuestionUserIcon(), iv_user_icon);
        helper.setVisible(R.id.iv_vip_icon, isVip);

        helper.setText(R.id.tv_question_time, item.getShowTime());
        helper.setText(R.id.tv_question_content, item.getQuestionContent());
        //内容性别
        TextView tv_question_sex = helper.getView(R.id.tv_question_sex);
        tv_question_sex.setText(formatAge(item.getQuestionUserAge()));
        TextView tv_question_value = helper.getView(R.id.tv_question_value);
        boolean isMan = item.getQuestionUserSex() == 1;
        setSexStyle(isMan, tv_question_sex, tv_question_value
                , item.getQuestionVGrade(), item.getQuestionMGrade());
    }

    private void bindRecording(BaseViewHolder helper, final VipListBean item) {
        helper.setText(R.id.tv_answer_time2, hint(item.getAnswerTime() + "s"));
        final ImageView voiceView = helper.getView(R.id.iv_vocie2);
        helper.getView(R.id.fl_voice_play2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the local file path stored by onRecorded, not a server url.
                MusicPlayerHelper.getInstance().playVoiceWithView(item.getAnswerUrl(), voiceView);
            }
        });
        helper.getView(R.id.iv_save_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads the local recording and sends it for this question id, with its length
                // in seconds.
                uploadAudio(item.getId(), item.getAnswerUrl(), item.getAnswerTime());
            }
        });
        // Delete uses the position captured here. It clears answering and sets the length to 0, so
        // the rebind shows the recorder again; answerUrl keeps the old path.
        final int adapterPosition = helper.getAdapterPosition();
        helper.getView(R.id.iv_delete_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<VipListBean> data = getData();
                VipListBean vipListBean = data.get(adapterPosition);
                vipListBean.setAnswering(false);
                vipListBean.setAnswerTime(0);
                notifyItemChanged(adapterPosition);
            }
        });
    }

    private void bindAnswer(BaseViewHolder helper, VipListBean item) {
        if (type == 1) return;//支持回答时不显示回答
        final boolean isAnswerVip = item.getAnswerIsVip() == 1;
        final CircleImageView iv_user_icon2 = helper.getView(R.id.iv_user_icon2);
        ImageLoader.loadImage(iv_user_icon2.getContext(), item.getAnswerUserIcon(), iv_user_icon2);

        TextView iv_answer_name = helper.getView(R.id.iv_answer_name);
        iv_answer_name.setText(item.getAnswerUserNickName());
        setVipStyle(isAnswerVip, iv_answer_name,iv_user_icon2, item.getAnswerUserId());

        helper.setVisible(R.id.iv_vip_icon2, isAnswerVip);
        helper.setText(R.id.tv_ting_nunber, String.valueOf(item.getEavesdroppingNumber()));
        TextView tv_sex = helper.getView(R.id.tv_sex);
        tv_sex.setText(formatAge(item.getAnswerUserAge()));
        TextView tv_value = helper.getView(R.id.tv_value);
        boolean isMan = item.getAnswerUserSex() == 1;
        setSexStyle(isMan, tv_sex, tv_value
                , item.getAnswerVGrade(), item.getAnswerMGrade());

        View emptyView = helper.getView(R.id.tv_empty);
        View flVoicePlay = helper.getView(R.id.fl_voice_play);
        int answerTime = item.getAnswerTime();

        //默认回答时长>0表示已回答
        if (answerTime <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            flVoicePlay.setVisibility(View.GONE);
        } else {
            flVoicePlay.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Only answered rows get a play listener; e.g. length 15 shows "15s" and the tap
            // fetches the voice url by question id.
            helper.setText(R.id.tv_answer_time, hint(answerTime + "s"));
            final int id = item.getId();
            final ImageView voiceView = helper.getView(R.id.iv_vocie);
            flVoicePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVoice(id, voiceView);
                }
            });
        }
    }

    /**
     * 判断是不是VIP账号
     *
     * @param isVip
     */
    private void setVipStyle(boolean isVip, TextView view, CircleImageView iconView, final int userId) {
        // Besides the VIP colours, this sets an avatar click that passes the user id as a string
        // to onUserClick, for both question and answer avatars.
        if (isVip) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.orange3));
            iconView.setBorderColor(ContextCompat.getColor(iconView.getContext(), R.color.orange));
            iconView.setBorderWidth(4);
        } else {
            view.setTextColor(ContextCompat.getColor(view.getContext(), android.R.color.black));
            iconView.setBorderWidth(0);
        }
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserClick(String.valueOf(userId));
            }
        });
    }

    /**
     * 处理默认年龄为0的情况
     *
     * @param age
     * @return
     */
    private String formatAge(int age) {
        // E.g. 0 shows "20" and 35 shows "35"; any other value, negative included, is shown as is.
        if (age == 0) {
            age = 20;
        }
        return String.valueOf(age);
    }

    /**
     * 用户头像点击事件
     *
     * @param userId
     */
    public abstract void onUserClick(String userId);

    /**
     * 设置显示样式
     */
    private void setSexStyle(boolean isMale, TextView sexView, TextView hintView, String vLevel, String mLevel) {
        // Sex 1 uses the boy badge and the V grade; any other value uses the girl badge and the M
        // grade.
        sexView.setBackgroundResource(isMale ? R.drawable.find_boy : R.drawable.find_girl);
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

    public void loadData() {
        // Captured so the callback can drop a response when pageNo changed during the request,
        // e.g. by a refresh.
        final int requestedPage = pageNo;
        ApiClient.loadVoiceList(type, pageNo, pageSize, new ListCallback<VoiceInfo.VipListBean>(VoiceInfo.VipListBean.class) {

            @Override
            public void onSuccess(List<VipListBean> data) {
                if (requestedPage != pageNo) {
                    return;
                }
                // An empty page after the first only toasts and keeps pageNo, so the next
                // load-more retries it; an empty first page clears the list.
                if (data.size() == 0 && pageNo != 1) {
                    Toast.makeText(MyApplication.getAppContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pageNo == 1) {
                    VoiceAnswerAdapter.this.setNewData(data);
                } else {
                    VoiceAnswerAdapter.this.addData((Collection<VipListBean>) data);
                }
                pageNo++;
            }

            @Override
            public void onFailure() {
                super.onFailure();
                onLoadFailed();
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
        pageNo = 1;
        loadData();
    }

    private void setupRecorder(ChatAudioRecorderButton voiceView, final int adapterPosition) {
        voiceView.setCancel(false);
        voiceView.setAudioFinishRecorderListener(new ChatAudioRecorderButton.RecordFinishListener() {
            @Override
            public void onFailed() {
                // setLoading(true) turns pull-to-refresh, load-more and scrolling back on; onReady
                // turns them off, so they stay off from onReady until onFailed or onRecorded.
                setLoading(true);
            }

            @Override
            public void onReady() {
                setLoading(false);
            }

            @Override
            public void onRecorded(long time, String filePath) {
                setLoading(true);
                // Milliseconds are truncated to whole seconds before the 5 to 60 check: 4999 ms
                // gives 4 and is rejected, 60999 ms gives 60 and is accepted, 61000 ms gives 61
                // and is rejected.
                int sec = (int) (time / 1000);
                if (sec >= 5 && sec <= 60) {
                    List<VipListBean> data = VoiceAnswerAdapter.this.getData();
                    VipListBean vipListBean = data.get(adapterPosition);
                    vipListBean.setAnswering(true);
                    vipListBean.setAnswerUrl(filePath);
                    vipListBean.setAnswerTime(sec);
                    // Rebinding runs convert again, which now shows the preview because the item
                    // is answering.
                    notifyItemChanged(adapterPosition);
                } else {
                    Toast.makeText(MyApplication.getAppContext(), "录音应在5-60s时长", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void uploadAudio(final int id, String answerUrl, final long seconds) {
        if (activity == null) {
            Toast.makeText(MyApplication.getAppContext(), "状态异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // The local file is uploaded under the miliao/audio/ prefix; only onSuccess goes on to
        // sendRecord with the remote url.
        OssUploader.getInstance().uploadFile(activity, answerUrl, "miliao/audio/", new ImageUploadCallback() {
            @Override
            public void onSuccess(String url) {
                Toast.makeText(MyApplication.getAppContext(), "保存成功", Toast.LENGTH_SHORT).show();
                sendRecord(id, url, seconds);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure() {
                Toast.makeText(MyApplication.getAppContext(), "保存失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendRecord(int id, String url, long seconds) {
        Logger.debug("sendRecord", new Object[0]);
        // An empty or null url stops here, before any request.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ApiClient.sendAnswer(id, UserManager.getUserInfo().getUserId(), url, seconds, new ActionCallback() {
            @Override
            public void onResult(boolean ret, int code) {
                if (ret) {
                    Toast.makeText(MyApplication.getAppContext(), "发送成功", Toast.LENGTH_SHORT).show();
                    // On success the list reloads from page 1, so the item is shown in the
                    // server's state; a false result changes nothing.
                    onRefreshing();
                }
            }
        });
    }

    public void playVoice(long id, final ImageView imageView) {
        ApiClient.getVoiceUrl(id, new JsonCallback<VoiceURL>(VoiceURL.class) {
            @Override
            public void onSuccess(VoiceURL voiceURL) {
                MusicPlayerHelper.getInstance().playVoiceWithView(voiceURL.getUrl(), imageView);
            }
        });
    }

    /**
     * Acts only when a layout manager was passed to the constructor. The same flag drives refresh
     * state and scrolling, so true enables both and false disables both.
     */
    private void setLoading(boolean isLoading) {
        if (layoutManager != null) {
            setRefreshState(isLoading);
            layoutManager.setScrollEnabled(isLoading);
        }
    }

    public void setRefreshLayout(EasyRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * false turns off pull-to-refresh, ends any running refresh and disables load-more; true
     * restores pull-to-refresh and the common load-more mode.
     */
    public void setRefreshState(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setEnablePullToRefresh(enable);
            if (!enable) refreshLayout.setRefreshing(false);
            refreshLayout.setLoadMoreModel(enable ? LoadModel.COMMON_MODEL : LoadModel.NONE);
        }

    }
}
