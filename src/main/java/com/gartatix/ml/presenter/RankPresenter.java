/*
 * Supplies a ranking list for one rank type read from the arguments and fetched through
 * ApiRequests.getUserSort. The first page fills topList and is split: its first three entries go
 * to the view's header through showTopThree, and the rest go to the list. Later pages are set on
 * or added to the list, and a response of fewer than 20 entries turns off load-more. Follow and
 * unfollow call the server and then update one position's follow state, and tapping an avatar
 * calls openUserProfile, which a subclass supplies.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.RankBean;
import com.gartatix.ml.contract.RankContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.briveno.util.JsonUtil;
import com.briveno.util.StringUtils;
import com.gartatix.ml.util.UserManager;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.view.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class RankPresenter extends BasePresenter<RankContract.View2> implements RankContract.Presenter {

    private Activity activity;

    private List<RankBean> rankList = new ArrayList<>();
    private List<RankBean> topList = new ArrayList<>();

    private int page = 1;
    /**
     * The rank type from the arguments. A value of 1 picks the M grade and its background in each
     * row; any other value picks the V grade.
     */
    private int type = 1;
    private int pageSize = 2;

    public RankPresenter(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        this.activity = activityWeakReference.get();
    }

    @Override
    public void loadArguments(Bundle bundle) {
        if (bundle != null) {
            type = bundle.getInt("type");
        }
    }

    /**
     * Called with the user's id when a row's avatar is tapped; the subclass decides how to open
     * the profile.
     */
    public abstract void openUserProfile(String userId);

    @Override
    public void loadRank(final boolean refresh) {
        // The page at request time is captured so the callbacks can tell whether a newer load or
        // refresh has moved page since. A success for an outdated page is dropped.
        final int requestPage = page;
        ApiRequests.getUserSort(type, pageSize, page, 20, new ApiCallback() {
            @Override
            public void onStart() {
                if (getView() == null) return;
                getView().hideLoading();
            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null || requestPage != page) return;
                List<RankBean> data = JsonUtil.fromJsonList(result, RankBean.class);
                if (data.size() == 0 && page == 1)
                    getView().showEmpty();
                else {
                    if (page == 1) {

                        topList.clear();
                        topList.addAll(data);
                        // showTopThree receives the whole first page, and topList keeps that page
                        // for getRank.
                        getView().showTopThree(data);

                        // the first three entries are shown in the header, the rest in the list
                        if (data.size() > 3)
                            getView().setData(data.subList(3, data.size()));
                    } else {
                        if (refresh)
                            getView().setData(data);
                        else
                            getView().addData(data);
                    }

                    // Fewer than 20 entries marks the last page, so load-more is switched off; a
                    // full page only marks the current load as complete.
                    if (data.size() < 20) {
                        getView().setLoadMoreEnabled(false);
                    } else {
                        getView().onLoadMoreComplete();
                    }
                }
            }

            @Override
            public void onFail(int code, String message) {
                // A failed load-more undoes the increment from onLoadMore, so the next try asks
                // for the same page. For example, if page 3 fails, page goes back to 2 and the
                // next onLoadMore requests 3 again. This runs before the view check so the counter
                // stays right even after the view is gone, and it is skipped if page has already
                // moved on.
                if (!refresh && requestPage == page) page--;
                if (getView() == null) return;

                // A failed refresh shows the error state, while a failed load-more only ends the
                // loading footer.
                if (refresh) getView().showError();
                else getView().onLoadMoreEnd();

                getView().showToast(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onLoadMore() {
        page++;
        loadRank(false);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadRank(true);
    }

    @Override
    public void followUser(String userId, final int position) {
        // A request to follow oneself is refused locally with a toast, and no request is sent.
        if (UserManager.getInstance().getUserId().equals(userId)) {
            Toast.makeText(MyApplication.getAppContext(), "不能关注自己", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiRequests.requestFollow(UserManager.getInstance().getUserId(), userId, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) return;

                getView().showToast("");
                // A follow sets state 1, the isFollow value the row draws as followed;
                // unfollowUser sets 2.
                getView().updateFollowState(position, 1);
            }

            @Override
            public void onFail(int code, String message) {
                if (getView() == null) return;
                getView().showToast(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void unfollowUser(String userId, final int position) {
        ApiRequests.requestUnfollow(UserManager.getInstance().getUserId(), userId, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) return;
                getView().showToast("");
                getView().updateFollowState(position, 2);
            }

            @Override
            public void onFail(int code, String message) {
                if (getView() == null) return;
                getView().showToast(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public RankBean getRank(int position) {
        // Indexes into topList, which holds the whole first page, so positions 0 to 2 are the
        // header entries.
        return topList.get(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public BaseQuickAdapter<RankBean, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<RankBean, BaseViewHolder>(R.layout.item_rv_rank, rankList) {
            @Override
            protected void convert(BaseViewHolder helper, final RankBean rank) {
                // The number is the layout position plus three, so the row at layout position 1
                // reads 4, continuing after the three header entries.
                helper.setText(R.id.tv_num, "" + (helper.getLayoutPosition() + 3));
                CircleImageView image = helper.getView(R.id.civ_header);
                ImageLoader.loadImage(helper.getConvertView().getContext(), rank.getIcon(), image);
                image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openUserProfile(rank.getUserId());
                    }
                });
                View vipIcon = helper.getView(R.id.iv_vip_icon);
                setVipBorder(rank.getIsVip() == 1, image, vipIcon);
                helper.setText(R.id.tv_name, rank.getNickName());
                // An age of 0 is shown as 20.
                helper.setText(R.id.tv_age, rank.getAge() == 0 ? "20" : "" + rank.getAge());
                // Sex 1 uses the boy background; any other value uses the girl one.
                if (rank.getSex() == 1)
                    helper.setBackgroundRes(R.id.tv_age, R.drawable.find_boy);
                else
                    helper.setBackgroundRes(R.id.tv_age, R.drawable.find_girl);

                if (type == 1) {
                    helper.setBackgroundRes(R.id.tv_level, R.mipmap.bg_mei);
                    helper.setText(R.id.tv_level, rank.getMGrade());
                } else {
                    helper.setBackgroundRes(R.id.tv_level, R.mipmap.bg_hao);
                    helper.setText(R.id.tv_level, rank.getVGrade());
                }
                // An empty signature falls back to a fixed prompt text.
                helper.setText(R.id.tv_desc, StringUtils.isNotEmpty(rank.getSignature()) ? rank.getSignature() : "快来和我聊天吧");
                helper.setText(R.id.tv_cocnern, rank.getIsFollow() == 1 ? "" : "");

                // isFollow 1 draws the followed background with gray text; any other value draws
                // the unfollowed one with white text.
                helper.setBackgroundRes(R.id.tv_cocnern, rank.getIsFollow() == 1 ? R.mipmap.rank_guanzhu2 : R.mipmap.rank_guanzhu1);
                helper.setTextColor(R.id.tv_cocnern,rank.getIsFollow() == 1 ? ContextCompat.getColor(helper.getConvertView().getContext(),R.color.gray_A0):ContextCompat.getColor(helper.getConvertView().getContext(),R.color.white));

                // Registers the follow button with the adapter's child-click listener, so taps on
                // it go there rather than to a handler set in this row.
                helper.addOnClickListener(R.id.tv_cocnern);
            }

            // Both branches set a border width of 2. VIP only changes the border to #FFCD26 and
            // shows the badge; otherwise the border is gray_E5 and the badge is removed from the
            // layout.
            private void setVipBorder(boolean isVip, CircleImageView image, View vipIcon) {
                if(isVip) {
                    image.setBorderColor(Color.parseColor("#FFCD26"));
                    image.setBorderWidth(2);
                    vipIcon.setVisibility(View.VISIBLE);
                }else {
                    image.setBorderColor(ContextCompat.getColor(image.getContext(), R.color.gray_E5));
                    image.setBorderWidth(2);
                    vipIcon.setVisibility(View.GONE);
                }
            }
        };
    }


}
