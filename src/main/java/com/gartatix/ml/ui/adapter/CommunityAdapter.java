/*
 * Shows community posts as list rows and pages them from the server in response to the
 * pull-to-refresh and load-more events. Both events go through loadCommunityList. Each non-empty
 * response for the current page either replaces or extends the adapter data, then advances
 * pageIndex. convert binds one post and wires its clicks. These open the post detail, image
 * viewer, video player, share dialog or chat, or toggle a like through ApiClient and then refresh
 * the matching row. Subclasses decide how load-more is switched, what the more menu shows and what
 * happens when a list request finishes.
 */
package com.gartatix.ml.ui.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.api.ListCallback;
import com.gartatix.ml.bean.Community;
import com.gartatix.ml.bean.ZanMessage;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.ui.activity.CommunitySpecificActivity;
import com.gartatix.ml.ui.activity.PlayerVideoActivity;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;
import com.gartatix.ml.view.dialog.ShareDialog;
import com.gartatix.ml.view.userview.UserSexGradeView;
import com.gartatix.ml.view.userview.VipUserIconView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Paged feed of posts. onRefreshing() restarts from page 1 and onLoadMore() loads the next page.
 * Subclasses switch load-more on or off and react when a request ends.
 */
public abstract class CommunityAdapter extends BaseQuickAdapter<Community, BaseViewHolder> implements EasyRefreshLayout.EasyEvent {

    /**
     * Empty or null makes loadCommunityList return before any request, so refresh and load-more
     * then do nothing and onLoadFinished is not called.
     */
    private String queryKey;

    /**
     * The page the next request asks for. It is reset to 1 by onRefreshing and incremented only
     * after a non-empty response for the page that is still current.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;

    /**
     * One instance is shared by every image row, and it opens the viewer at the tapped index.
     */
    private ImageGridAdapter imageClickListener;

    /**
     * One instance is shared by every video row.
     */
    private VideoGridAdapter videoClickListener;

    private Activity activity;

    /**
     * The activity captured here is used for all navigation, and each handler returns early if it
     * is null or finishing.
     */
    public CommunityAdapter(final Activity activity, String queryKey, @Nullable List<Community> data) {
        super(R.layout.adapter_community_item, data);
        this.activity = activity;
        this.queryKey = queryKey;
        this.imageClickListener = new ImageGridAdapter() {
            @Override
            public void onImageClick(ImageView imageView, int index, List<String> urls) {
                showImageViewer(activity, urls, index);
            }
        };

        this.videoClickListener = new VideoGridAdapter() {

            @Override
            public void onVideoClick(ImageView imageView, int index, List<Community.DynamicSourceUrlsBean> urls) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // Only the first source is played, whichever cell was tapped.
                Community.DynamicSourceUrlsBean dynamicSourceUrlsBean = urls.get(0);

                PlayerVideoActivity.start(activity, dynamicSourceUrlsBean.getVideoImgUrl(), dynamicSourceUrlsBean.getDynamicSourceUrl());
            }
        };

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // Opens the detail screen with the id of the clicked row, passed as a String.
                CommunitySpecificActivity.start(activity, String.valueOf(getData().get(position).getDynamicId()));
            }
        });
    }

    /**
     * 是否开启上拉加载功能
     */
    public abstract void setLoadMoreEnabled(boolean enable);

    /**
     * 点击更多
     */
    public abstract void showMoreMenu(int dynamicId);

    /**
     * Called from the onFinish of every list request that was sent, including responses dropped as
     * stale.
     */
    public abstract void onLoadFinished();

    @Override
    protected void convert(BaseViewHolder helper, Community item) {
        // Captured at bind time. The like click reads the row at this position later.
        final int position = helper.getAdapterPosition();

        //头像
        VipUserIconView ivUser = helper.getView(R.id.iv_user);
        // Only isVip 1 marks the icon as VIP, and sex 1 is passed as true.
        ivUser.setVip(item.getIsVip() == 1);
        ivUser.setImgUrl(item.getIcon());

        //性别等级标签
        UserSexGradeView user_sex_view = helper.getView(R.id.user_sex_view);
        user_sex_view.setSexGrade(item.getSex() == 1,
                String.valueOf(item.getAge()),
                item.getVgrade(), item.getMgrade());
        //内容

        helper.setText(R.id.tv_content, item.getDynamicTextContent());

        //用户昵称
        helper.setText(R.id.tv_user_name, item.getNickName());

        //发送时间
        helper.setText(R.id.tv_send_time, item.getShowTime());

        //分享数量
        helper.setText(R.id.tv_share_count, String.valueOf(item.getShareNumber()));

        //评论数量
        helper.setText(R.id.tv_comment_count, String.valueOf(item.getCommentNumber()));

        //点赞数量
        helper.setText(R.id.tv_zan_count, String.valueOf(item.getLikeNumber()));


        // Runs on every bind, so a recycled row never keeps another post's comments.
        bindComments(helper, item.getComment());

        //是否被点赞
        final ImageView ivZan = helper.getView(R.id.iv_zan);
        // isLike 1 shows zan_love1. Any other value, including the 2 that toggleLike stores on
        // removal, shows zan_love2.
        ivZan.setImageResource(item.getIsLike() == 1 ? R.mipmap.zan_love1 : R.mipmap.zan_love2);

        ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int dynamicId = getData().get(position).getDynamicId();
                // toggleLike looks the row up again by id when the reply arrives, so the position
                // passed here is not used to pick the row.
                toggleLike(v, String.valueOf(dynamicId), position);
            }
        });
        //类型
        boolean isVideo = item.getSourceType() == 2;

        NineGridImageView rvGrideImage = helper.getView(R.id.gride_imgage_view);
        View rlVideo = helper.getView(R.id.view_player);

        // Type 1 shows the image grid and type 2 the video. Any other type hides both views.
        if (item.getSourceType() == 1) { //图片
            rlVideo.setVisibility(View.GONE);
            rvGrideImage.setVisibility(View.VISIBLE);
            rvGrideImage.setAdapter(imageClickListener);
            // Only the URL strings go to the grid, and a null source list gives an empty grid.
            rvGrideImage.setImagesData(extractSourceUrls(item.getDynamicSourceUrls()), 0);

        } else if (isVideo) { //视频
            rvGrideImage.setVisibility(View.GONE);
            rlVideo.setVisibility(View.VISIBLE);

            NineGridImageView videoView = helper.getView(R.id.gride_vido_view);
            videoView.setAdapter(videoClickListener);
            videoView.setImagesData(item.getDynamicSourceUrls(), 0);
            // The duration is the first source's videoTime followed by "s", so 15 is shown as
            // "15s".
            helper.setText(R.id.tv_video_time, new StringBuilder(50)
                    .append(item.getDynamicSourceUrls().get(0).getVideoTime())
                    .append("s"));
        } else {
            rvGrideImage.setVisibility(View.GONE);
            rlVideo.setVisibility(View.GONE);
        }

        // Captured as a final local so the more, share and chat click handlers of this row keep
        // this post's id.
        final int dynamicId = item.getDynamicId();

        //更多
        helper.getView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(dynamicId);
            }
        });

        //分享
        helper.getView(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                ShareDialog shareDialog = new ShareDialog(dynamicId, activity);
                shareDialog.build().show();
            }
        });

        // The numeric user id is turned into a String here, so startChat's empty check only
        // rejects what this conversion could yield.
        final String userId = String.valueOf(item.getUserId());
        //聊天
        helper.getView(R.id.iv_liao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChat(userId);
            }
        });

        helper.getView(R.id.tv_liao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChat(userId);
            }
        });
    }

    /**
     * Opens a chat with the given user, but only when the id is non-empty and the activity is
     * still usable.
     */
    private void startChat(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        ChatActivity.start(activity, userId);
    }

    /**
     * Maps each source bean to its URL in the same order. A null input gives an empty list rather
     * than null.
     */
    private List<String> extractSourceUrls(List<Community.DynamicSourceUrlsBean> dynamicSourceUrlsBeans) {
        List<String> urls = new ArrayList<>();

        if (dynamicSourceUrlsBeans == null) {
            return urls;
        }

        for (int i = 0; i < dynamicSourceUrlsBeans.size(); i++) {
            String dynamicSourceUrl = dynamicSourceUrlsBeans.get(i).getDynamicSourceUrl();
            urls.add(dynamicSourceUrl);
        }

        return urls;
    }

    /**
     * All three comment views are hidden first, and each is shown again only when its data is
     * complete. The first line needs both nickname and text. The reply line is considered only
     * after the first line is shown, and it needs all three of its fields.
     */
    private void bindComments(BaseViewHolder helper, Community.CommentBean comment) {
        View llComment1 = helper.getView(R.id.ll_comment1);
        llComment1.setVisibility(View.GONE);

        View llComment2 = helper.getView(R.id.ll_comment2);
        llComment2.setVisibility(View.GONE);

        View tvComment2 = helper.getView(R.id.tv_comment2);
        tvComment2.setVisibility(View.GONE);

        if (comment == null) {
            return;
        }

        String form1 = comment.getFromUserNickName();
        String comment1 = comment.getComment();

        if (!TextUtils.isEmpty(form1) && !TextUtils.isEmpty(comment1)) {
            llComment1.setVisibility(View.VISIBLE);

            helper.setText(R.id.tv_comment_user1, form1);
            helper.setText(R.id.tv_comment1, comment1);

            //第二个回复
            Community.CommentBean.ReplyInfoBean replyInfo = comment.getReplyInfo();

            // A comment without a reply leaves only the first line visible.
            if (replyInfo == null) {
                return;
            }

            String form2 = replyInfo.getReplyFromUserNickName();
            String to3 = replyInfo.getReplyToUserNickName();
            String comment2 = replyInfo.getReplyContent();

            if (!TextUtils.isEmpty(form2) &&
                    !TextUtils.isEmpty(to3) &&
                    !TextUtils.isEmpty(comment2)) {

                llComment2.setVisibility(View.VISIBLE);
                tvComment2.setVisibility(View.VISIBLE);

                helper.setVisible(R.id.tv_comment2, true);

                helper.setText(R.id.tv_comment_user2, form2);
                helper.setText(R.id.tv_comment_user3, to3);
                helper.setText(R.id.tv_comment2, comment2);
            }
        }
    }

    /**
     * The view stays disabled until onFinish, which blocks repeat taps while a request is running.
     * The row is found by dynamic id, not by position, because the list may have been refreshed or
     * changed while the request was running.
     */
    private void toggleLike(final View view, final String dynamicId, final int position) {
        view.setEnabled(false);
        ApiClient.likeDynamic(dynamicId, new JsonCallback<ZanMessage>(ZanMessage.class) {
            @Override
            public void onSuccess(ZanMessage response) {
                int index = -1;
                for (int i = 0; i < getData().size(); i++) {
                    if (dynamicId.equals(String.valueOf(getData().get(i).getDynamicId()))) {
                        index = i;
                        break;
                    }
                }
                // The post is no longer in the list, for example after removeDynamic or a refresh,
                // so nothing is updated.
                if (index < 0) {
                    return;
                }
                Community community = getData().get(index);
                int likeNumber = community.getLikeNumber();
                String type = response.getType();
                // "add" raises the count by one and sets isLike to 1, so 5 becomes 6. "remove"
                // lowers it by one and sets isLike to 2. Any other type changes no data, but the
                // row is still rebound.
                if ("add".equals(type)) {     //点赞
                    community.setLikeNumber(likeNumber + 1);
                    community.setIsLike(1);
                } else if ("remove".equals(type)) {     //取消点赞
                    community.setLikeNumber(likeNumber - 1);
                    community.setIsLike(2);
                }
                notifyItemChanged(index);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Re-enabling here instead of in onSuccess means the button also comes back after
                // a failed request.
                view.setEnabled(true);
            }
        });
    }

    private void loadCommunityList() {
        if (TextUtils.isEmpty(queryKey)) {
            return;
        }

        // The page is captured so a stale response can be recognised. For example, page 3 is in
        // flight when a refresh sets pageIndex to 1. When page 3 arrives, 3 is not 1, so it is
        // dropped.
        final int requestPage = pageIndex;
        ApiClient.getDynamicList(queryKey, pageIndex, pageSize, new ListCallback<Community>(Community.class) {
            @Override
            public void onSuccess(List<Community> response) {
                if (requestPage != pageIndex) {
                    return;
                }
                // An empty page 1 clears the list. Any empty page turns load-more off, and the
                // toast is shown only when more than one item is present.
                if (response.size() == 0) {
                    if (requestPage == 1) {
                        CommunityAdapter.this.setNewData(response);
                    }
                    setLoadMoreEnabled(false);
                    if (getItemCount() > 1) {
                        Toast.makeText(MyApplication.getAppContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }


                // Page 1 replaces the list (setNewData); later pages are appended (addData).
                if (pageIndex == 1) { //下拉刷新
                    CommunityAdapter.this.setNewData(response);
                } else {
                    CommunityAdapter.this.addData((Collection) response);
                }

                // Advancing only here means a failed, stale or empty response leaves the same page
                // to be requested again.
                pageIndex++;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onLoadFinished();
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadCommunityList();
    }

    @Override
    public void onRefreshing() {
        // The page is reset before loading, and load-more is switched back on because an earlier
        // empty page may have turned it off.
        pageIndex = 1;
        setLoadMoreEnabled(true);
        loadCommunityList();
    }

    private void showImageViewer(Activity activity, List<String> java, int index) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (java == null || java.size() == 0) {
            return;
        }

        // The URLs are copied into an ArrayList before the viewer is started. A null or empty list
        // opens nothing.
        ArrayList<String> newArray = new ArrayList<>();
        newArray.addAll(java);

        ImageViewerActivity.start(activity, newArray, index);
    }

    /**
     * Removes the first row whose id matches. If no row matches, nothing changes.
     */
    public void removeDynamic(int dynamicId) {

        for (int i = 0; i < getData().size(); i++) {
            if (dynamicId == getData().get(i).getDynamicId()) {
                remove(i);
                break;
            }
        }
    }
}
