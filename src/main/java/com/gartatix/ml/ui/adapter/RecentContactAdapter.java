package com.gartatix.ml.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.view.CircleImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页顶部的最近会话头像条。正在聊的对象不进列表，交给 onCurrentContact 显示在固定位置。
 */
public abstract class RecentContactAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {

    private UserInfoBean peerInfo;

    public RecentContactAdapter(UserInfoBean peerInfo, List<RecentContact> data) {
        super(R.layout.item_recent_contact, data);
        this.peerInfo = peerInfo;
    }

    /** 正在聊的会话，没有会话时为 null */
    public abstract void onCurrentContact(RecentContact item);

    public void loadRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recentContacts) {
                RecentContact current = null;
                List<RecentContact> others = new ArrayList<>();
                for (RecentContact contact : recentContacts) {
                    if (contact.getContactId().equals(peerInfo.getUserId())) {
                        current = contact;
                    } else {
                        others.add(contact);
                    }
                }
                onCurrentContact(current);
                setNewData(others);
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
     * 有变化的会话替换同一联系人的旧条目并移到最前
     */
    public void updateContacts(List<RecentContact> recentContacts) {
        for (RecentContact contact : recentContacts) {
            if (contact.getContactId().equals(peerInfo.getUserId())) {
                onCurrentContact(contact);
                continue;
            }
            for (int i = 0; i < getData().size(); i++) {
                if (getData().get(i).getContactId().equals(contact.getContactId())) {
                    getData().remove(i);
                    break;
                }
            }
            getData().add(0, contact);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentContact item) {
        final CircleImageView icon = helper.getView(R.id.iv_contact_icon);
        final TextView name = helper.getView(R.id.tv_contact_name);
        TextView unread = helper.getView(R.id.tv_contact_unread);
        unread.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(item.getUnreadCount()));
        UserInfo info = NIMClient.getService(UserService.class).getUserInfo(item.getContactId());
        if (info != null) {
            ImageLoader.loadImage(icon.getContext(), info.getAvatar(), icon);
            name.setText(info.getName());
            return;
        }
        ApiClient.getUserInfo(item.getContactId(), new JsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(UserInfoBean bean) {
                // The answer may come after the chat has closed: loaded with the application.
                ImageLoader.loadImage(MyApplication.getAppContext(), bean.getIcon(), icon);
                name.setText(bean.getNickName());
            }
        });
    }
}
