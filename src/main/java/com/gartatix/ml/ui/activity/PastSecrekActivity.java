/*
 * Lists past official entries in a vertical list whose adapter loads its own pages. The
 * EasyRefreshLayout gestures call the adapter's refresh and loadMore, and the adapter calls back
 * into onLoadComplete to stop the indicators. Tapping an item opens SecrekSpecificActivity for
 * that entry's id, tapping an avatar opens that user's MyInfoActivity, and leaving the screen
 * stops voice playback.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ajguan.library.EasyRefreshLayout;
import com.gartatix.ml.R;
import com.gartatix.ml.media.MusicPlayerHelper;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.OfficialPastInfo;
import com.gartatix.ml.ui.adapter.OfficialPastAdapter;

import java.util.ArrayList;

public class PastSecrekActivity extends WCBaseActivity {
    @BindView(R.id.rcy_past_secrek)
    RecyclerView rcyPastSecrek;
    @BindView(R.id.refresh)
    EasyRefreshLayout refresh;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PastSecrekActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pastsecrek;
    }

    OfficialPastAdapter adapter;

    @Override
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcyPastSecrek.setLayoutManager(layoutManager);
        // The adapter starts with an empty list and fills it itself; the position given to
        // onItemClick indexes that same data list.
        adapter = new OfficialPastAdapter(new ArrayList<OfficialPastInfo>()) {
            @Override
            public void onItemClick(View view, int position) {
                SecrekSpecificActivity.start(PastSecrekActivity.this, adapter.getData().get(position).getId());
            }

            @Override
            public void onLoadComplete() {
                // Both indicators are ended because the callback does not say whether a refresh or
                // a load-more finished.
                refresh.refreshComplete();

                refresh.loadMoreComplete();


            }

            @Override
            public void onAvatarClick(String userId) {
                MyInfoActivity.start(userId, PastSecrekActivity.this);
            }
        };
        rcyPastSecrek.setAdapter(adapter);
        // init is called only after the adapter is attached to the list.
        adapter.init();
        refresh.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                adapter.loadMore();
            }

            @Override
            public void onRefreshing() {
                adapter.refresh();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Voice playback goes through the shared MusicPlayerHelper instance, so it is stopped here
        // or it would keep playing after the screen is left.
        MusicPlayerHelper.getInstance().stopVoice();

    }

    @OnClick(R.id.tv_chat_back)
    public void onViewClicked() {
        finish();
    }
}
