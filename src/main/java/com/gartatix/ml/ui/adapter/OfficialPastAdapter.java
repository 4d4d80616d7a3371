/*
 * Pages past official topics from the server into the list and passes row taps and avatar taps to
 * abstract hooks. refresh, loadMore and each response share pageNo. Every request captures the
 * page it asked for, and a response whose page no longer matches pageNo is dropped. Page 1
 * replaces the rows, and later pages are appended.
 */
package com.gartatix.ml.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.ListCallback;
import com.gartatix.ml.bean.OfficialPastInfo;

import java.util.Collection;
import java.util.List;

/**
 * 往期官方话题：20条一页。init/refresh从第1页重新加载，loadMore加载下一页，每次加载结束都回调onLoadComplete
 */
public abstract class OfficialPastAdapter extends BaseQuickAdapter<OfficialPastInfo, BaseViewHolder> {

    private final int pageSize = 20;
    /**
     * 下一次请求的页码；只有收到非空的一页后才前进
     */
    private int pageNo = 1;

    public OfficialPastAdapter(List<OfficialPastInfo> data) {
        super(R.layout.item_official_past, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Forwards the tap to the subclass hook of the same name.
                OfficialPastAdapter.this.onItemClick(view, position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, final OfficialPastInfo item) {
        ImageView icon = helper.getView(R.id.iv_official_icon);
        ImageLoader.loadImage(icon.getContext(), item.getIcon(), icon);
        // An avatar tap goes to onAvatarClick with the row's user id, apart from the row tap.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAvatarClick(item.getUserId());
            }
        });
        helper.setText(R.id.tv_official_title, item.getOfficalTitle());
        helper.setText(R.id.tv_question, item.getOfficalQuestionContent());
        helper.setText(R.id.tv_answer_number, item.getAnswerNumber() + "人回答");
    }

    public void init() {
        refresh();
    }

    public void refresh() {
        // Resetting pageNo also makes any older request still in flight stale.
        pageNo = 1;
        load();
    }

    public void loadMore() {
        load();
    }

    private void load() {
        // Example: a loadMore for page 3 is pending when refresh sets pageNo to 1; the page-3
        // response carries requestPage 3 and is dropped.
        final int requestPage = pageNo;
        ApiClient.getOfficialList(pageNo, pageSize, new ListCallback<OfficialPastInfo>(OfficialPastInfo.class) {
            @Override
            public void onSuccess(List<OfficialPastInfo> data) {
                if (requestPage != pageNo) {
                    return;
                }
                if (pageNo == 1) {
                    // An empty first page clears the list.
                    setNewData(data);
                } else {
                    addData((Collection<OfficialPastInfo>) data);
                }
                // Example: an empty page 4 leaves pageNo at 4, so the next loadMore asks for page
                // 4 again.
                if (data.size() > 0) {
                    pageNo++;
                }
            }

            @Override
            public void onFinish() {
                // Runs when each request ends, including when onSuccess dropped a stale response.
                onLoadComplete();
            }
        });
    }

    public abstract void onItemClick(View view, int position);

    public abstract void onLoadComplete();

    public abstract void onAvatarClick(String userId);
}
