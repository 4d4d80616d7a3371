/*
 * Lists the answers to one official topic, fixed by questionId, in pages of 20. loadData fetches
 * the topic for onOfficialLoaded and restarts the answers at page 1, while refreshData asks for
 * the page after the last non-empty one. Each answers request takes a number from answerRequestSeq
 * and only the newest reply changes the list. A voice tap asks the server for the address and
 * either plays it through the shared MusicPlayerHelper or shows a VIP toast.
 */
package com.gartatix.ml.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.api.ListCallback;
import com.gartatix.ml.bean.Official;
import com.gartatix.ml.bean.SmallSecrekInfo;
import com.gartatix.ml.bean.VoiceURL;
import com.gartatix.ml.media.MusicPlayerHelper;
import com.gartatix.ml.view.CircleImageView;

import java.util.Collection;
import java.util.List;

/**
 * 一个官方话题的回答列表，20条一页。loadData重新加载话题和第1页，refreshData加载下一页；每次加载结束回调onDataLoaded
 */
public abstract class SecretSpecificAdapter extends BaseQuickAdapter<SmallSecrekInfo, BaseViewHolder> {

    private final int pageSize = 20;
    /**
     * Set once in the constructor; every topic and answers request uses it.
     */
    private final int questionId;
    /**
     * 下一次请求的页码；只有收到非空的一页后才前进
     */
    private int pageNo = 1;
    /**
     * 最近一次回答列表请求的序号；只处理最近一次请求的结果
     */
    private int answerRequestSeq;

    public SecretSpecificAdapter(int questionId, List<SmallSecrekInfo> data) {
        super(R.layout.item_secret_answer, data);
        this.questionId = questionId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SmallSecrekInfo item) {
        CircleImageView icon = helper.getView(R.id.iv_user_icon);
        ImageLoader.loadImage(icon.getContext(), item.getAnswerUserIcon(), icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserClick(String.valueOf(item.getAnswerUserId()));
            }
        });
        helper.setText(R.id.iv_answer_name, item.getAnswerUserNickName());
        helper.setText(R.id.tv_question_time, item.getShowTime());
        helper.setText(R.id.tv_answer_time, item.getAnswerTime() + "s");
        helper.setText(R.id.tv_ting_nunber, String.valueOf(item.getEavesdroppingNumber()));
        final ImageView voiceView = helper.getView(R.id.iv_vocie);
        helper.getView(R.id.fl_voice_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is fetched on each tap rather than kept in the item.
                playVoice(item.getId(), voiceView);
            }
        });
    }

    /**
     * 语音地址只发给提问者、回答者、已购买者和VIP；其他人得到空地址
     */
    private void playVoice(int id, final ImageView voiceView) {
        ApiClient.getVoiceUrl(id, new JsonCallback<VoiceURL>(VoiceURL.class) {
            @Override
            public void onSuccess(VoiceURL voiceURL) {
                // An empty address means this user may not listen; the toast is shown and nothing
                // plays.
                if (TextUtils.isEmpty(voiceURL.getUrl())) {
                    Toast.makeText(MyApplication.getAppContext(), "开通VIP后可免费偷听", Toast.LENGTH_SHORT).show();
                    return;
                }
                MusicPlayerHelper.getInstance().playVoiceWithView(voiceURL.getUrl(), voiceView);
            }
        });
    }

    public void loadData() {
        ApiClient.getOfficialQuestion(questionId, new JsonCallback<Official>(Official.class) {
            @Override
            public void onSuccess(Official official) {
                onOfficialLoaded(official);
            }
        });
        // The topic request above and the answers request run side by side; which reply comes
        // first is not fixed.
        pageNo = 1;
        loadAnswers();
    }

    public void refreshData() {
        loadAnswers();
    }

    private void loadAnswers() {
        // Taking a new number makes every earlier request stale: refreshData followed by loadData
        // before the first reply shows only the page 1 reply.
        final int requestSeq = ++answerRequestSeq;
        final int requestPage = pageNo;
        ApiClient.getOfficialAnswers(questionId, requestPage, pageSize, new ListCallback<SmallSecrekInfo>(SmallSecrekInfo.class) {
            @Override
            public void onSuccess(List<SmallSecrekInfo> data) {
                if (requestSeq != answerRequestSeq) {
                    return;
                }
                // Uses the captured page rather than pageNo, so each reply is applied as the page
                // it asked for.
                if (requestPage == 1) {
                    setNewData(data);
                } else {
                    addData((Collection<SmallSecrekInfo>) data);
                }
                if (data.size() > 0) {
                    // Set from requestPage rather than incremented: page 2 with rows sets pageNo
                    // to 3, while an empty page 2 keeps it at 2 so the next refreshData asks for
                    // page 2 again.
                    pageNo = requestPage + 1;
                }
            }

            @Override
            public void onFinish() {
                // Not gated by the sequence check, so onDataLoaded runs for superseded requests as
                // well.
                onDataLoaded();
            }
        });
    }

    public abstract void onOfficialLoaded(Official official);

    public abstract void onDataLoaded();

    public abstract void onUserClick(String userId);
}
