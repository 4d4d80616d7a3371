/*
 * Feeds a paged list of answered secrets to a pull-to-refresh list, with the current official
 * topic as a header view. Refresh and load-more from the EasyRefreshLayout both go through
 * loadData, which on page 1 also fetches the topic and then requests pageNo; the reply replaces or
 * extends the list and moves pageNo on. Every tap goes to the abstract callbacks, so the host
 * decides what follows; the voice tap first asks the server for the address. The header is
 * inflated from the RecyclerView captured in onAttachedToRecyclerView.
 */
package com.gartatix.ml.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.api.ListCallback;
import com.gartatix.ml.bean.OfficialPastInfo;
import com.gartatix.ml.bean.SmallSecrekInfo;
import com.gartatix.ml.bean.VoiceURL;
import com.gartatix.ml.view.CircleImageView;

import java.util.Collection;
import java.util.List;

/**
 * 秘密：头部是当前的官方话题（点击进入话题，往期进入往期列表），下面是所有已回答的秘密，20条一页。
 * onRefreshing从第1页重新加载，onLoadMore加载下一页，每次加载结束回调onLoadFinished
 */
public abstract class SecrekAdapter extends BaseQuickAdapter<SmallSecrekInfo, BaseViewHolder> implements EasyRefreshLayout.EasyEvent {

    private final int pageSize = 20;
    /**
     * 下一次请求的页码；只有收到非空的一页后才前进
     */
    private int pageNo = 1;
    /**
     * Captured on attach; showOfficial inflates the header from its context, so the topic reply
     * must not arrive before the adapter is attached.
     */
    private RecyclerView recyclerView;
    private View headerView;
    /**
     * The topic last shown; the header's click listener reads this field, so after a reload it
     * opens the new topic, not the one the header was built with.
     */
    private OfficialPastInfo official;

    /**
     * The fragment manager is the host's; the hints it would show are the host's to show, through
     * onVoiceClick.
     */
    public SecrekAdapter(List<SmallSecrekInfo> data, FragmentManager fragmentManager) {
        super(R.layout.adapter_secrek, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SmallSecrekInfo item) {
        final CircleImageView questionIcon = helper.getView(R.id.iv_user_icon);
        ImageLoader.loadImage(questionIcon.getContext(), item.getQuestionUserIcon(), questionIcon);
        helper.setVisible(R.id.iv_vip_icon, item.getQuestionIsVip() == 1);
        helper.setText(R.id.iv_question_name, item.getQuestionUserNickName());
        helper.setText(R.id.tv_question_time, item.getShowTime());
        helper.setText(R.id.tv_question_content, item.getQuestionContent());

        CircleImageView answerIcon = helper.getView(R.id.iv_user_icon2);
        ImageLoader.loadImage(answerIcon.getContext(), item.getAnswerUserIcon(), answerIcon);
        // Listeners are set on every bind because views are recycled, and each must point at the
        // item now bound.
        answerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserClick(String.valueOf(item.getAnswerUserId()));
            }
        });
        helper.setVisible(R.id.iv_vip_icon2, item.getAnswerIsVip() == 1);
        helper.setText(R.id.iv_answer_name, item.getAnswerUserNickName());
        helper.setText(R.id.tv_ting_nunber, String.valueOf(item.getEavesdroppingNumber()));
        // The answer length in seconds gets an "s", e.g. 15 shows "15s".
        helper.setText(R.id.tv_answer_time, item.getAnswerTime() + "s");

        final ImageView voiceView = helper.getView(R.id.iv_vocie);
        helper.getView(R.id.fl_voice_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server gives the address only to those who may hear it; to others an empty
                // one, which makes the voice a paid one.
                ApiClient.getVoiceUrl(item.getId(), new JsonCallback<VoiceURL>(VoiceURL.class) {
                    @Override
                    public void onSuccess(VoiceURL voiceURL) {
                        // isFree is true exactly when the address is non-empty; an empty address
                        // is still passed on, with isFree false, for the host to handle.
                        onVoiceClick(voiceURL.getUrl(), voiceView, !TextUtils.isEmpty(voiceURL.getUrl()));
                    }
                });
            }
        });
        helper.getView(R.id.ll_ask_secrek).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAskClick(item.getAnswerUserId(), item.getAnswerUserNickName());
            }
        });
    }

    public void loadData() {
        // Only a load of page 1 (first load or refresh) fetches the topic, so load-more never
        // touches the header.
        if (pageNo == 1) {
            loadOfficial();
        }
        // The page this request asks for, fixed now so the reply can be matched against pageNo
        // when it arrives.
        final int requestPage = pageNo;
        ApiClient.loadSecrekList("", pageNo, pageSize, new ListCallback<SmallSecrekInfo>(SmallSecrekInfo.class) {
            @Override
            public void onSuccess(List<SmallSecrekInfo> data) {
                // If pageNo moved since the request was sent, the reply belongs to an older load
                // and is dropped.
                if (requestPage != pageNo) {
                    return;
                }
                // Page 1 replaces the whole list, so a refresh drops the old rows; later pages
                // append.
                if (pageNo == 1) {
                    setNewData(data);
                } else {
                    addData((Collection<SmallSecrekInfo>) data);
                }
                // An empty page leaves pageNo as is, so the next load-more asks for the same page
                // again; e.g. pages 1 and 2 full and page 3 empty keeps pageNo at 3.
                if (data.size() > 0) {
                    pageNo++;
                }
            }

            @Override
            public void onFinish() {
                // Sits in onFinish rather than onSuccess, so it runs even when the reply above is
                // dropped as stale.
                onLoadFinished();
            }
        });
    }

    /**
     * 当前的官方话题是列表的第一条
     */
    private void loadOfficial() {
        // Page 1 with size 1 asks for just the first topic; an empty list leaves the header as it
        // is.
        ApiClient.getOfficialList(1, 1, new ListCallback<OfficialPastInfo>(OfficialPastInfo.class) {
            @Override
            public void onSuccess(List<OfficialPastInfo> list) {
                if (list.size() > 0) {
                    showOfficial(list.get(0));
                }
            }
        });
    }

    private void showOfficial(OfficialPastInfo info) {
        official = info;
        // The header is built and added only once; later calls only refill its views.
        if (headerView == null) {
            headerView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.header_secrek, recyclerView, false);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the current topic's id to onSecrekClick.
                    onSecrekClick(official.getId());
                }
            });
            headerView.findViewById(R.id.tv_past).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPastSecrekClick();
                }
            });
            addHeaderView(headerView);
        }
        // The views are looked up and refilled from info on each call; an answer count of 12 reads
        // "12人回答".
        ImageView icon = headerView.findViewById(R.id.iv_official_icon);
        ImageLoader.loadImage(icon.getContext(), info.getIcon(), icon);
        ((TextView) headerView.findViewById(R.id.tv_official_title)).setText(info.getOfficalTitle());
        ((TextView) headerView.findViewById(R.id.tv_question)).setText(info.getOfficalQuestionContent());
        ((TextView) headerView.findViewById(R.id.tv_answer_number)).setText(info.getAnswerNumber() + "人回答");
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onRefreshing() {
        // Resetting to page 1 first makes loadData reload the topic and makes the reply replace
        // the list.
        pageNo = 1;
        loadData();
    }

    public abstract void onAskClick(int userId, String userName);

    public abstract void onVoiceClick(String url, ImageView imageView, boolean isFree);

    public abstract void onLoadFinished();

    public abstract void onUserClick(String userId);

    public abstract void onSecrekClick(int position);

    public abstract void onPastSecrekClick();
}
