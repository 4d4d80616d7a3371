/*
 * Shows one community post (a "dynamic") with its author, text, images or video, gift summary,
 * counts and a paged comment list, and lets the viewer comment, like, follow, share, report or
 * send a gift. initView reads the post id, builds the image grid and the comment adapter, then
 * calls loadDynamic. A successful load fills the header through showDynamic and then asks the
 * adapter to reload comments. userId, nickName, isVideo, videoUrl and likeCount are set by that
 * load and read later by the click handlers, so actions that need the author do nothing until the
 * load has succeeded. Pull-to-refresh reruns loadDynamic, pull-up asks the adapter for the next
 * page, and the adapter's onLoadFinished stops both indicators.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ActionCallback;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.CommunityComment;
import com.gartatix.ml.bean.DynamicSpecific;
import com.gartatix.ml.bean.ErrorMessage;
import com.gartatix.ml.bean.GiftListInfo;
import com.gartatix.ml.bean.UserAuthentication;
import com.gartatix.ml.bean.ZanMessage;
import com.gartatix.ml.media.DataUtils;
import com.gartatix.ml.listener.RefreshListener;
import com.gartatix.ml.im.IMMessageSender;
import com.gartatix.ml.ui.adapter.CommentAdapter;
import com.gartatix.ml.ui.adapter.ImageGridAdapter;
import com.gartatix.ml.ui.fragment.ReportFragment;
import com.gartatix.ml.ui.fragment.SendGiftFragment;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;
import com.gartatix.ml.view.CommunityView.UserIconListView;
import com.gartatix.ml.view.ItemDecorationFactory;
import com.gartatix.ml.view.dialog.ShareDialog;
import com.gartatix.ml.view.userview.UserSexGradeView;
import com.gartatix.ml.view.userview.VipUserIconView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情
 */
public class CommunitySpecificActivity extends WCBaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_user)
    VipUserIconView ivUser;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.user_sex_view)
    UserSexGradeView userSexView;
    @BindView(R.id.tv_send_time)
    TextView tvSendTime;
    @BindView(R.id.cb_concern)
    CheckBox cbConcern;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rcy_user)
    UserIconListView rcyUser;
    @BindView(R.id.tv_send_gitf_count)
    TextView tvSendGitfCount;
    @BindView(R.id.gride_imgage_view)
    NineGridImageView grideImgageView;
    @BindView(R.id.iv_va_send_gift)
    ImageView ivVaSendGift;
    @BindView(R.id.tv_share_count)
    TextView tvShareCount;
    @BindView(R.id.tv_zan_count)
    TextView tvZanCount;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_zan)
    ImageView ivZan;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    @BindView(R.id.tv_send_comment)
    TextView tvSendComment;
    @BindView(R.id.rcy_community_comment)
    RecyclerView rcyCommunityComment;
    @BindView(R.id.refresh)
    XRefreshView refresh;
    @BindView(R.id.tv_comment_all_count)
    TextView tvCommentAllCount;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_chat_title)
    TextView tvChatTitle;
    @BindView(R.id.iv_player)
    ImageView ivPlayer;
    @BindView(R.id.tv_video_time)
    TextView tvVideoTime;

    private CommentAdapter commentAdapter;

    /**
     * Read from the intent in initView; every request on this screen is keyed by it.
     */
    private String dynamicId;
    /**
     * Author id as text, written by showDynamic; it stays null until the first successful load,
     * which is why the avatar, follow and gift paths check it for emptiness.
     */
    private String userId;
    private String nickName;
    /**
     * True when the loaded post has source type 2; videoUrl is set only when such a post also has
     * at least one source entry.
     */
    private boolean isVideo;
    private String videoUrl;

    /**
     * Extra key shared by start and initView.
     */
    static final String dynamicIdExtra = "dynamicId";

    public static void start(Activity activity, String dynamicId) {
        Intent intent = new Intent(activity, CommunitySpecificActivity.class);
        intent.putExtra(dynamicIdExtra, dynamicId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_community_specific;
    }

    @Override
    public void initView() {
        dynamicId = getStringParam(dynamicIdExtra);

        // For a video the grid holds only the cover image, so list.get(0) is the cover passed to
        // the player along with videoUrl; for images the tapped index opens the full-screen
        // viewer.
        grideImgageView.setAdapter(new ImageGridAdapter() {
            @Override
            public void onImageClick(ImageView imageView, int index, List<String> list) {
                if (isVideo && !TextUtils.isEmpty(videoUrl)) {
                    PlayerVideoActivity.start(CommunitySpecificActivity.this, list.get(0), videoUrl);
                } else {
                    openImageViewer(list, index);
                }
            }
        });

        etComment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // swallow the enter key so the comment stays on one line
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        // The adapter is built before the first request so that loadDynamic's callbacks find
        // commentAdapter non-null and can refresh it or stop the indicators.
        initCommentList();
        loadDynamic();

        refresh.setPullLoadEnable(true);
        refresh.setPullRefreshEnable(true);
    }

    /**
     * The first onResume is skipped because initView's loadDynamic already refreshes the comments;
     * later resumes, such as returning from a comment's detail screen, reload only the comments
     * and not the post header.
     */
    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (commentAdapter != null) {
            commentAdapter.refreshData();
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_user, R.id.tv_send_comment, R.id.iv_more, R.id.cb_concern, R.id.iv_share, R.id.iv_zan, R.id.iv_va_send_gift})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_user:
                // userId is filled only after the dynamic has loaded; a tap before that is ignored.
                if (TextUtils.isEmpty(userId)) break;
                MyInfoActivity.start(userId, this);
                break;

            case R.id.tv_send_comment:
                checkBindingAndSendComment();
                break;

            case R.id.iv_more:
                ReportFragment.showReport(getSupportFragmentManager(), dynamicId);
                break;

            // By the time the click arrives the checkbox has already toggled, so checked means the
            // viewer asked to follow; the request callbacks set the final state and revert it on
            // failure.
            case R.id.cb_concern:
                if (cbConcern.isChecked()) {
                    followUser(userId);
                } else {
                    unfollowUser(userId);
                }
                break;

            case R.id.iv_share:
                // The share dialog takes the post id as an int, so dynamicId is parsed here.
                new ShareDialog(Integer.valueOf(dynamicId), this).build().show();
                break;

            case R.id.iv_zan:
                toggleZan();
                break;

            case R.id.iv_va_send_gift:
                // A gift is offered only once the author is known and is not the viewer; after a
                // successful send an IM gift message goes to the author and the post is reloaded
                // so the gift count and giver icons update.
                if (!TextUtils.isEmpty(userId) && !UserManager.getUserInfo().getUserId().equals(userId)) {
                    SendGiftFragment.showForDynamic(getSupportFragmentManager(), dynamicId, userId, nickName, new SendGiftFragment.GiftSendListener() {
                        @Override
                        public void onGiftSent(GiftListInfo giftListInfo, int count) {
                            showToast("发送礼物成功");
                            IMMessageSender.getInstance().sendGift(userId, giftListInfo.getIcon(), giftListInfo.getGiftName(), String.valueOf(count), String.valueOf(giftListInfo.getGiftId()));
                            loadDynamic();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Copies into an ArrayList because that is the type ImageViewerActivity.start takes; a null or
     * empty list opens nothing.
     */
    private void openImageViewer(List<String> list, int index) {
        if (list == null || list.size() == 0) {
            return;
        }
        ArrayList<String> imgList = new ArrayList<>();
        imgList.addAll(list);
        ImageViewerActivity.start(this, imgList, index);
    }

    /**
     * Collects each entry's source url, in order, and hands the list to the grid; a null grid or
     * an empty or null list leaves whatever the grid showed before.
     */
    private void showGrid(NineGridImageView gridView, List<DynamicSpecific.DynamicSourceUrlsBean> urlList) {
        if (gridView == null) {
            return;
        }
        if (urlList == null || urlList.size() == 0) {
            return;
        }
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < urlList.size(); i++) {
            urls.add(urlList.get(i).getDynamicSourceUrl());
        }
        gridView.setImagesData(urls, 0);
    }

    private void initCommentList() {
        // Nested scrolling is turned off so the list scrolls together with the surrounding refresh
        // container instead of on its own.
        rcyCommunityComment.setNestedScrollingEnabled(false);
        rcyCommunityComment.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // Anonymous subclass that connects the adapter's paging and count events back to this
        // screen: load completion stops both refresh indicators, avatar taps open the profile, and
        // count changes update the two comment labels.
        commentAdapter = new CommentAdapter(dynamicId, new ArrayList<>()) {

            @Override
            public void onLoadFinished() {
                refresh.stopRefresh();
                refresh.stopLoadMore();
            }

            @Override
            public void onAvatarClick(String userId) {
                MyInfoActivity.start(userId, CommunitySpecificActivity.this);
            }

            @Override
            public void onCountChanged(int count) {
                updateCommentCount(count);
            }

        };
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, and the tapped comment's id opens
                // its detail screen.
                CommunityComment.ListBean info = (CommunityComment.ListBean) commentAdapter.getData().get(position);
                int commentId = info.getCommentId();
                CommentSpecificActivity.start(CommunitySpecificActivity.this, String.valueOf(commentId));
            }
        });
        commentAdapter.setEmptyView(ItemDecorationFactory.getInstance().create(this));
        rcyCommunityComment.setAdapter(commentAdapter);
        // Pull-down reloads the whole post, which in turn refreshes the comments; pull-up only
        // pages comments.
        refresh.setXRefreshViewListener(new RefreshListener() {

            @Override
            public void onRefresh() {
                loadDynamic();
            }

            @Override
            public void onLoadMore() {
                commentAdapter.loadMore();
            }

        });
    }

    /**
     * For example count 12 gives "共12条" in the list header and "12" beside the comment icon. The
     * adapter calls this, so it replaces the number showDynamic wrote from the post.
     */
    private void updateCommentCount(int count) {
        StringBuilder sb = new StringBuilder(50);
        sb.append("共").append(count).append("条");
        tvCommentAllCount.setText(sb);
        tvCommentCount.setText(String.valueOf(count));
    }

    /**
     * On success the header is drawn first, then comments are reloaded; on error the adapter's
     * onLoadFinished is called directly so the pull indicators still stop.
     */
    private void loadDynamic() {
        ApiClient.getDynamicDetail(dynamicId, new JsonCallback<DynamicSpecific>(DynamicSpecific.class) {
            @Override
            public void onSuccess(DynamicSpecific dynamicSpecific) {
                showDynamic(dynamicSpecific);

                if (commentAdapter != null) {
                    commentAdapter.refreshData();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                if (commentAdapter != null) {
                    commentAdapter.onLoadFinished();
                }
            }
        });
    }

    /**
     * Seeded from the server in showDynamic; toggleZan then moves likeCount by one per response
     * instead of reloading the post.
     */
    private int likeCount = 0;
    private boolean isLiked;

    /**
     * A null result returns without touching any view.
     */
    private void showDynamic(DynamicSpecific dynamicSpecific) {
        if (dynamicSpecific == null) {
            return;
        }
        ivUser.setImgUrl(dynamicSpecific.getIcon());
        ivUser.setVip(dynamicSpecific.getIsVip() == 1);
        userId = String.valueOf(dynamicSpecific.getUserId());
        nickName = dynamicSpecific.getNickName();
        // The follow checkbox is hidden when the viewer is looking at their own post.
        if (UserManager.getUserInfo().getUserId().equals(userId)) {//查看自己时 关注按钮隐藏
            cbConcern.setVisibility(View.GONE);
        }
        tvUserName.setText(dynamicSpecific.getNickName());
        tvUserName.setTextColor(ContextCompat.getColor(this, dynamicSpecific.getIsVip() == 1 ? R.color.orange3 : R.color.black));
        userSexView.setSexGrade(dynamicSpecific.getSex() == 1, String.valueOf(dynamicSpecific.getAge()), dynamicSpecific.getVgrade(), dynamicSpecific.getMgrade());
        tvSendTime.setText(dynamicSpecific.getShowTime());
        tvContent.setText(dynamicSpecific.getDynamicTextContent());
        tvShareCount.setText(String.valueOf(dynamicSpecific.getShareNumber()));
        tvCommentCount.setText(String.valueOf(dynamicSpecific.getCommentNumber()));
        likeCount = dynamicSpecific.getLikeNumber();
        tvZanCount.setText(String.valueOf(likeCount));
        isLiked = dynamicSpecific.getIsLike() == 1;
        ivZan.setImageResource(isLiked ? R.mipmap.zan_love1 : R.mipmap.zan_love2);
        boolean isFollow = dynamicSpecific.getIsFollow() == 1;
        cbConcern.setChecked(isFollow);
        // Source type 1 shows every url in the grid and hides the play icon and duration; type 2
        // shows the play icon and, when a source exists, its cover as the only grid image plus its
        // duration; any other type leaves the media views unchanged.
        isVideo = dynamicSpecific.getSourceType() == 2;
        if (dynamicSpecific.getSourceType() == 1) {
            showGrid(grideImgageView, dynamicSpecific.getDynamicSourceUrls());
            ivPlayer.setVisibility(View.GONE);
            tvVideoTime.setVisibility(View.GONE);
        } else if (isVideo) {
            ivPlayer.setVisibility(View.VISIBLE);
            List<DynamicSpecific.DynamicSourceUrlsBean> urlList = dynamicSpecific.getDynamicSourceUrls();
            if (urlList != null && urlList.size() > 0) {
                DynamicSpecific.DynamicSourceUrlsBean sourceUrlsBean = urlList.get(0);//取第一个video
                videoUrl = sourceUrlsBean.getDynamicSourceUrl();
                List<String> list = new ArrayList<>();
                list.add(sourceUrlsBean.getVideoImgUrl());
                grideImgageView.setImagesData(list);
                tvVideoTime.setVisibility(View.VISIBLE);
                // nullToEmpty keeps a missing duration from being shown as text.
                tvVideoTime.setText(DataUtils.getInstance().nullToEmpty(sourceUrlsBean.getVideoTime()));
            }
        }

        DynamicSpecific.GiftBean giftBean = dynamicSpecific.getGift();
        // With giftNumber 0 the label reads "还没有人送礼哦", with 3 it reads "收到3个礼物"; the giver icons
        // go into a horizontal row. A null gift leaves the previous label and icons.
        if (giftBean != null) {
            int giftNumber = giftBean.getGiftNumber();
            if (giftNumber == 0) {
                tvSendGitfCount.setText("还没有人送礼哦");
            } else {
                StringBuilder sb = new StringBuilder(50);
                sb.append("收到").append(giftNumber).append("个礼物");
                tvSendGitfCount.setText(sb);
            }
            rcyUser.useHorizontalLayout().setData(giftBean.getIcons());
        }

    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // Trimmed, so input of only spaces counts as empty and shows a toast instead of posting.
        String content = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评论内容");
            return;
        }
        // The send button is disabled while the request runs, so repeated taps cannot post twice;
        // it is re-enabled on success and on failure.
        tvSendComment.setEnabled(false);
        ApiClient.postComment(dynamicId, content, new ActionCallback() {
            @Override
            public void onResult(boolean success, int code) {
                tvSendComment.setEnabled(true);
                if (success) {
                    // On success the box is cleared, the keyboard toggled, and the comment list
                    // reloaded, which also updates the counts through onCountChanged.
                    etComment.setText("");
                    toggleSoftInput(etComment);
                    if (commentAdapter != null) {
                        commentAdapter.refreshData();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * One request toggles the like on the server and its response type decides the display: with
     * likeCount 5, "add" shows 6 and the filled heart, "remove" shows 4 and the empty heart, any
     * other type changes nothing. The icon stays disabled until success or error.
     */
    private void toggleZan() {
        ivZan.setEnabled(false);
        ApiClient.likeDynamic(dynamicId, new JsonCallback<ZanMessage>(ZanMessage.class) {

            @Override
            public void onSuccess(ZanMessage zanMessage) {
                ivZan.setEnabled(true);
                String type = zanMessage.getType();
                if ("add".equals(type)) {
                    tvZanCount.setText(String.valueOf(++likeCount));
                    ivZan.setImageResource(R.mipmap.zan_love1);
                } else if ("remove".equals(type)) {
                    tvZanCount.setText(String.valueOf(--likeCount));
                    ivZan.setImageResource(R.mipmap.zan_love2);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                ivZan.setEnabled(true);
            }
        });
    }

    /**
     * An empty id returns before the checkbox is disabled. On failure the checkbox goes back to
     * unchecked; onFinish re-enables it.
     */
    public void followUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        cbConcern.setEnabled(false);

        ApiRequests.requestFollow(UserManager.getUserInfo().getUserId(), userId, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                cbConcern.setEnabled(true);
                showToast("关注成功");
                cbConcern.setChecked(true);
            }

            @Override
            public void onFail(int code, String error) {
                showToast(error);
                cbConcern.setChecked(false);
            }

            @Override
            public void onFinish() {
                cbConcern.setEnabled(true);
            }
        });
    }

    /**
     * Mirror of followUser: failure puts the checkbox back to checked, and onFinish re-enables it.
     */
    public void unfollowUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        cbConcern.setEnabled(false);

        ApiRequests.requestUnfollow(UserManager.getUserInfo().getUserId(), userId, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                showToast("取消关注");
                cbConcern.setEnabled(true);
                cbConcern.setChecked(false);
            }

            @Override
            public void onFail(int code, String error) {
                showToast(error);
                cbConcern.setChecked(true);
            }

            @Override
            public void onFinish() {
                cbConcern.setEnabled(true);
            }
        });
    }

    /**
     * Asks the server for the viewer's authentication state before posting. A code of 1001 opens
     * BindingPhoneActivity instead of posting, but only while this screen is not finishing; any
     * other code posts the comment.
     */
    public void checkBindingAndSendComment() {
        ApiClient.checkAuthentication(new JsonCallback<UserAuthentication>(UserAuthentication.class) {
            @Override
            public void onSuccess(UserAuthentication userAuthentication) {
                int code = userAuthentication.getCode();
                if (code == 1001) {
                    if (isFinishing()) {
                        return;
                    }
                    BindingPhoneActivity.start(CommunitySpecificActivity.this);
                } else {
                    sendComment();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // The error body is parsed as an ErrorMessage; if it cannot be parsed nothing
                // happens. An error of "1001" opens the binding screen, and any other error still
                // posts the comment.
                String data = response.body();
                ErrorMessage errorMessage = null;
                try {
                    errorMessage = new Gson().fromJson(data, ErrorMessage.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (errorMessage == null) {
                    return;
                }
                String error = errorMessage.getError();
                if ("1001".equals(error)) {
                    BindingPhoneActivity.start(CommunitySpecificActivity.this);
                } else {
                    sendComment();
                }
            }
        });
    }

}
