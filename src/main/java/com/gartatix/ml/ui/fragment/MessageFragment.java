/*
 * Builds the message tab from two sources: a system-message row read from the local LitePal table,
 * and a list of recent chat sessions queried from the NIM message service. Both are refreshed on
 * every onResume. The system row also refreshes on a local broadcast, and the session list on
 * EventBus events for session changes and deletions. Each successful session reload replaces the
 * adapter data and then posts the current unread badge text as an UnreadCountEvent. Receiver and
 * EventBus registration happen in initViews and are undone in onDestroyView, so they live exactly
 * as long as the view.
 */
package com.gartatix.ml.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseFragment;
import com.gartatix.ml.bean.SystemMessage;
import com.gartatix.ml.event.ContactDeleteEvent;
import com.gartatix.ml.event.UnreadCountEvent;
import com.gartatix.ml.im.message.UnreadBadge;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.ui.activity.SystemMessageActivity;
import com.gartatix.ml.ui.adapter.RecentContactAdapter2;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * 消息列表：系统消息入口和最近会话（未读数、左滑删除）
 */
public class MessageFragment extends WCBaseFragment {

    /** MessageReceiver 存入新的系统消息后发出的广播 */
    public static final String ACTION_SYSTEM_MESSAGE = "com.example.j_y_";

    @BindView(R.id.ll_system_message)
    LinearLayout llSystemMessage;
    @BindView(R.id.tv_system_message_last)
    TextView tvSystemMessageLast;
    @BindView(R.id.tv_system_message_count)
    TextView tvSystemMessageCount;
    @BindView(R.id.rcy_recent_contact)
    RecyclerView rcyRecentContact;

    /**
     * Created in initViews and null before that; loadRecentContacts checks for null.
     */
    private RecentContactAdapter2 adapter;

    /**
     * Rereads the whole system-message table on each broadcast; the intent's extras are not used.
     */
    private BroadcastReceiver systemMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showSystemMessages();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        getActivity().registerReceiver(systemMessageReceiver, new IntentFilter(ACTION_SYSTEM_MESSAGE));
        rcyRecentContact.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty. Rows arrive from loadRecentContacts, which onResume calls.
        adapter = new RecentContactAdapter2(new ArrayList<RecentContact>()) {
            @Override
            public void onDeleteItem(int position, RecentContact item) {
                // Deletes the session entry and its local chat history, then re-queries. The list
                // and the unread badge are rebuilt from the service instead of removing the row in
                // place.
                NIMClient.getService(MsgService.class).deleteRecentContact(item);
                NIMClient.getService(MsgService.class).clearChattingHistory(item.getContactId(), item.getSessionType());
                loadRecentContacts();
            }

            @Override
            public void onItemClick(int position, RecentContact item) {
                // Opens the chat by contact id only; the row's session type is not passed.
                ChatActivity.start(getActivity(), item.getContactId());
            }
        };
        rcyRecentContact.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        showSystemMessages();
        loadRecentContacts();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initViews. EventBus throws if the same subscriber
        // registers twice, so skipping this would break the next initViews.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(systemMessageReceiver);
    }

    /**
     * 最近会话按时间倒序，加载后刷新底部消息角标
     */
    private void loadRecentContacts() {
        // The query runs asynchronously and onSuccess fires later. Failures and exceptions are
        // ignored, which leaves the previous list on screen.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recentContacts) {
                if (adapter == null) {
                    return;
                }
                adapter.setNewData(recentContacts);
                // Posted after each successful load, so the badge text computed by UnreadBadge
                // matches the list just shown.
                EventBus.getDefault().post(new UnreadCountEvent(UnreadBadge.getInstance().getUnreadBadgeText()));
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * 最新一条系统消息和未读条数（readtype 不为 1 即未读）
     */
    private void showSystemMessages() {
        // Example: rows with readtype 1, 0 and 2 give unread = 2, so the count view is shown with
        // "2". With no rows, the last-message text is empty and the count view is hidden. The last
        // row in the returned list is taken as the newest.
        List<SystemMessage> messages = LitePal.findAll(SystemMessage.class);
        int unread = 0;
        for (SystemMessage message : messages) {
            if (message.getReadtype() != 1) {
                unread++;
            }
        }
        tvSystemMessageLast.setText(messages.isEmpty() ? "" : messages.get(messages.size() - 1).getMessage());
        tvSystemMessageCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        tvSystemMessageCount.setText(String.valueOf(unread));
    }

    /**
     * NotificationService 转发的会话变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecentContactsEvent(List<RecentContact> recentContacts) {
        // The list carried by the event is ignored. A fresh query rebuilds the adapter, so order
        // and unread counts come from the service.
        loadRecentContacts();
    }

    /**
     * 聊天页删除了顶部的会话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactDeleteEvent(ContactDeleteEvent event) {
        loadRecentContacts();
    }

    @OnClick(R.id.ll_system_message)
    public void onViewClicked() {
        SystemMessageActivity.start(getActivity());
    }
}
