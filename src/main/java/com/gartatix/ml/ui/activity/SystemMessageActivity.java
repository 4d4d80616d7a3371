/*
 * Shows the locally stored LitePal SystemMessage rows in a reversed vertical list and writes their
 * read state back before the screen closes. initView loads every row into the adapter once.
 * Leaving through the back key or the back icon goes through markAllReadAndFinish, which sets each
 * unread row to readtype 1 and then finishes. The clear button empties both the table and the
 * adapter's list, so the two stay in step.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.SystemMessage;
import com.gartatix.ml.ui.adapter.SystemMessageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 系统消息列表
 */
public class SystemMessageActivity extends WCBaseActivity {

    @BindView(R.id.rcy_system_message)
    RecyclerView rcySystemMessage;

    private SystemMessageAdapter adapter;

    public static void start(Activity activity){
        Intent intent = new Intent(activity,SystemMessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() { return R.layout.fragment_system_message; }

    @Override
    public void initView() {
        // With true the helper returns at once, so no sample rows are written; passing false would
        // add ten more rows on every open.
        insertTestMessages(true);//传 true 时不插入测试数据

        LinearLayoutManager manager = new LinearLayoutManager(rcySystemMessage.getContext());
        // Reverse layout draws item 0 at the bottom, so the last loaded row sits at the top, and
        // the scroll below lands on it.
        manager.setReverseLayout(true);
        rcySystemMessage.setLayoutManager(manager);
        ArrayList<SystemMessage> list = new ArrayList<>();
        adapter = new SystemMessageAdapter(list);
        rcySystemMessage.setAdapter(adapter);
        List<SystemMessage> list1 = LitePal.findAll(SystemMessage.class);
        if (list1 == null) return;
        adapter.addData(list1);
        manager.scrollToPosition(list1.size() - 1);
    }

    private void insertTestMessages(boolean isInsert) {
        if (isInsert) return;
        for (int i = 0; i < 10; i++) {
            // Each sample is 100 seconds older than the one before: i = 3 gives now minus 300000
            // ms.
            long date = System.currentTimeMillis()-i*100*1000;//时间戳
            new SystemMessage("测试数据", 2, 1, date).save();
        }
    }


    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        markAllReadAndFinish();
        return true;
    }


    /**
     * 未读消息处理
     */
    public void markAllReadAndFinish() {
        List<SystemMessage> messages = LitePal.findAll(SystemMessage.class);
        for (int i = 0; i < messages.size(); i++) {
            SystemMessage remessage = messages.get(i);
            // Only rows not already at 1 are saved, so rows that are already read cause no
            // database write.
            if (remessage.getReadtype() != 1) {
                remessage.setReadtype(1);
                remessage.save();
            }
        }
        SystemMessageActivity.this.finish();
    }

    @OnClick({R.id.iv_system_message_back, R.id.tv_system_message_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_system_message_back:
                //更新消息列表阅读状态

                markAllReadAndFinish();
                break;
            case R.id.tv_system_message_clear:
                // Rows are deleted first, then the adapter's own list is cleared and redrawn, so
                // the screen matches the now empty table.
                LitePal.deleteAll(SystemMessage.class);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                break;
        }
    }

}
