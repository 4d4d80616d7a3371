/*
 * Loads a paged gift wall, ten records per page, into a list owned here and binds each record
 * through the adapter from createAdapter. Each row shows sender and receiver, gift, price, time
 * and blessings. refresh and loadMore move the shared page counter before calling loadGifts, which
 * takes a snapshot of it so that a reply for a page that is no longer current is dropped. On the
 * first page, a separate top record from the response is placed in front and styled as the
 * highlighted row 0. Tapping the bless area toggles the like on the server and updates the row;
 * tapping either user opens that user's profile.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.GiftBean;
import com.gartatix.ml.bean.GiftWallBean;
import com.gartatix.ml.contract.GiftWallContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.util.DateUtils;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.TimeFormatter;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.view.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GiftWallPresenter extends BasePresenter<GiftWallContract.GiftWallView>
    implements GiftWallContract.Presenter {
  /**
   * Backing list of the adapter. loadGifts clears it on a successful refresh and appends each
   * page, then asks the view to redraw.
   */
  private List<GiftBean> gifts = new ArrayList<>();
  private int pageIndex = 1;
  /**
   * Recomputed after each non-empty result. It is true when the last page brought fewer than 10
   * records, and then loadMore shows the end footer instead of requesting.
   */
  private boolean lastPage = false;
  private Activity activity;
  private String nickname;
  private String userId;

  public GiftWallPresenter(Activity activity) {
    this.activity = new WeakReference<Activity>(activity).get();
  }

  @Override
  public void readArguments(Bundle args) {
    if (args != null) {
      userId = args.getString("userId");
      nickname = args.getString("nickname");
    }
  }

  @Override
  public void loadGifts(final boolean refresh) {
    // Snapshot of the page this request is for; the callbacks compare it with the current
    // pageIndex.
    final int requestPage = pageIndex;
    ApiRequests.getGiftWall(pageIndex, 10, new ApiCallback() {
      @Override
      public void onSuccess(String response) {
        // Drops the reply if the view is gone or if pageIndex has moved since the request. For
        // example, if a refresh resets the counter to 1 while page 3 is loading, the page 3 rows
        // are not appended.
        if (getView() == null || requestPage != pageIndex) return;

        if (refresh) {
          // Clearing only inside a successful reply keeps the old rows on screen when a refresh
          // fails.
          gifts.clear();
        }

        GiftWallBean wallBean = JsonUtil.fromJson(response, GiftWallBean.class);
        ArrayList<GiftBean> newGifts = wallBean.getGiftWallList();
        // A missing list is treated as an empty page, so the top-record and empty checks below
        // still work.
        if (newGifts == null) {
          newGifts = new ArrayList<>(0);
        }
        // The top record is inserted only on page 1 and at index 0, so it becomes the highlighted
        // first row; it also counts toward newCount.
        if (pageIndex == 1 && wallBean.getTop() != null) {
          newGifts.add(0, wallBean.getTop());
        }

        int newCount = newGifts.size();
        // The empty state is shown only for an empty first page. An empty later page goes to the
        // else branch and sets lastPage, since 0 < 10.
        if (newCount == 0 && pageIndex == 1) {
          getView().showEmpty();
        } else {
          gifts.addAll(newGifts);
          getView().showContent();
          getView().notifyDataChanged();
          getView().hideRefreshing();
          getView().resetFooter();

          // Because the top record counts, a first page with 9 list records plus the top record
          // gives 10 and lastPage stays false, while a page of 7 sets it true.
          lastPage = newCount < 10;
        }
      }

      @Override
      public void onFail(int code, String msg) {
        // Undoes loadMore's increment only if the failed request is still the current one and is
        // beyond page 1; e.g. if page 3 fails, the counter goes back to 2.
        if (requestPage == pageIndex && requestPage > 1) pageIndex = requestPage - 1;
        if (getView() != null) {
          getView().showError();
          getView().showToast(msg);
        }
      }

      @Override
      public void onFinish() {
        if (getView() != null) {
          getView().hideLoading();
        }
      }

      @Override
      public void onStart() {
      }
    });
  }

  @Override
  public void loadMore() {
    // Nothing happens while the view is detached, so the counter is not advanced without a view to
    // show the result.
    if (getView() == null) return;

    if (!lastPage) {
      getView().showFooterLoading();
      pageIndex++;
      loadGifts(false);
    } else {
      getView().showFooterEnd();
    }
  }

  @Override
  public void refresh() {
    pageIndex = 1;
    loadGifts(true);
  }

  @Override
  public BaseRecyclerAdapter<GiftBean> createAdapter() {
    return new BaseRecyclerAdapter<GiftBean>(activity, R.layout.gift_list_item, gifts) {
      @Override
      protected void convert(RecyclerViewHolder.ViewHolder holder, GiftBean item, int position) {
        // Row 0 uses the first layout variant and the selected state. Every view touched here is
        // set again in the else branch, because holders are recycled.
        if (position == 0) {
          holder.getView(R.id.gift_p_2).setVisibility(View.GONE);
          holder.getView(R.id.gift_p_1).setVisibility(View.VISIBLE);
          holder.getView(R.id.gift_line).setVisibility(View.INVISIBLE);
          holder.getView(R.id.gift_content).setSelected(true);
          holder.getView(R.id.gift_zhufu_image).setBackgroundResource(R.drawable.gift_zhufu_icon_select_1);
        } else {
          holder.getView(R.id.gift_p_1).setVisibility(View.GONE);
          holder.getView(R.id.gift_p_2).setVisibility(View.VISIBLE);
          holder.getView(R.id.gift_line).setVisibility(View.VISIBLE);
          holder.getView(R.id.gift_content).setSelected(false);
          holder.getView(R.id.gift_zhufu_image).setBackgroundResource(R.drawable.gift_zhufu_icon_select_2);
        }

        holder.setText(R.id.gift_jb, item.getSpend() + "金币");

        holder.setText(R.id.gift_s_tv_name, item.getOutUserNickName());
        holder.setText(R.id.gift_g_tv_name, item.getInUserNickName());

        // A sex value of 1 shows the boy badge and the V grade on its background; any other value
        // shows the girl badge and the M grade.
        if (item.getOutUserSex() == 1) {
          holder.setBackgroundRes(R.id.tv_age_1, R.drawable.find_boy);
          holder.setText(R.id.tv_grade_1, item.getOutUserVGrade());
          holder.setBackgroundRes(R.id.tv_grade_1, R.mipmap.bg_hao);
        } else {
          holder.setBackgroundRes(R.id.tv_age_1, R.drawable.find_girl);
          holder.setText(R.id.tv_grade_1, item.getOutUserMGrade());
          holder.setBackgroundRes(R.id.tv_grade_1, R.mipmap.bg_mei);
        }

        if (item.getInUserSex() == 1) {
          holder.setBackgroundRes(R.id.tv_age_2, R.drawable.find_boy);
          holder.setText(R.id.tv_grade_2, item.getInUserVGrade());
          holder.setBackgroundRes(R.id.tv_grade_2, R.mipmap.bg_hao);
        } else {
          holder.setBackgroundRes(R.id.tv_age_2, R.drawable.find_girl);
          holder.setText(R.id.tv_grade_2, item.getInUserMGrade());
          holder.setBackgroundRes(R.id.tv_grade_2, R.mipmap.bg_mei);
        }

        // An age of 0 is displayed as "20"; any other age is shown as it is.
        holder.setText(R.id.tv_age_1, item.getOutUserAge() == 0 ? "20" : "" + item.getOutUserAge());
        holder.setText(R.id.tv_age_2, item.getInUserAge() == 0 ? "20" : "" + item.getInUserAge());

        holder.setImageUrl(R.id.gift_user_logo_1, item.getOutUserIcon());
        holder.setImageUrl(R.id.gift_user_logo_2, item.getInUserIcon());
        ImageLoader.loadImage(holder.getItemView().getContext(), item.getGiftIcon(), (ImageView) holder.getView(R.id.gift_image));
        CircleImageView circleImageView = (CircleImageView) holder.getView(R.id.gift_user_logo_1);
        // A VIP value of 1 gets an orange border and the VIP icon; otherwise the border is white
        // and the icon is hidden. The width is 4 in both cases.
        if (item.getOutUserIsVip() == 1) {
          circleImageView.setBorderColor(ContextCompat.getColor(circleImageView.getContext(), R.color.orange4));

          holder.getView(R.id.iv_vip_icon_1).setVisibility(View.VISIBLE);
          circleImageView.setBorderWidth(4);
        } else {
          holder.getView(R.id.iv_vip_icon_1).setVisibility(View.GONE);
          circleImageView.setBorderColor(Color.parseColor("#ffffff"));
          circleImageView.setBorderWidth(4);
        }


        circleImageView = (CircleImageView) holder.getView(R.id.gift_user_logo_2);
        if (item.getInUserIsVip() == 1) {
          circleImageView.setBorderColor(ContextCompat.getColor(circleImageView.getContext(), R.color.orange4));
          holder.getView(R.id.iv_vip_icon_2).setVisibility(View.VISIBLE);
          circleImageView.setBorderWidth(4);
        } else {
          holder.getView(R.id.iv_vip_icon_2).setVisibility(View.GONE);
          circleImageView.setBorderColor(Color.parseColor("#ffffff"));
          circleImageView.setBorderWidth(4);
        }

        // A like value of 1 means the record is already blessed. toggleLike writes 1 or 2 back
        // into the item, so a later rebind keeps the state.
        if (item.getIsLike() == 1) {
          holder.getView(R.id.gift_zhufu_image).setSelected(true);
          holder.setText(R.id.gift_zhufu_tv, "已祝福");
        } else {
          holder.getView(R.id.gift_zhufu_image).setSelected(false);
          holder.setText(R.id.gift_zhufu_tv, "祝福");
        }

        // The timestamp must match this pattern exactly. When parsing gives null, the time text is
        // cleared for this row.
        Date date = DateUtils.parse(item.getCreateTime(), "yyyy-MM-dd'T'HH:mm:ss");
        // The parsed time is passed to TimeFormatter as epoch milliseconds.
        if (date != null) holder.setText(R.id.gift_create_time_tv, TimeFormatter.format(date.getTime()));
        else holder.setText(R.id.gift_create_time_tv, "");
        if (position == 0) {
          holder.getView(R.id.gift_create_time_tv).setSelected(true);
        } else {
          holder.getView(R.id.gift_create_time_tv).setSelected(false);
        }
        // These listeners are shared by all rows and read the record from the clicked view's tag,
        // so each tag must be set to this row's item on every bind.
        holder.setOnClickListener(R.id.gift_zhufu_p, itemClickListener);
        holder.setTag(R.id.gift_zhufu_p, item);
        holder.setOnClickListener(R.id.gift_user_left_info_p, outUserClickListener);
        holder.setOnClickListener(R.id.gift_user_left_logo_p, outUserClickListener);
        holder.setOnClickListener(R.id.gift_user_right_info_p, inUserClickListener);
        holder.setOnClickListener(R.id.gift_user_right_logo_p, inUserClickListener);
        holder.setTag(R.id.gift_user_left_info_p, item);
        holder.setTag(R.id.gift_user_left_logo_p, item);
        holder.setTag(R.id.gift_user_right_info_p, item);
        holder.setTag(R.id.gift_user_right_logo_p, item);

        bindLikes(holder, item);
      }

      // Shows the bless count and up to five blesser avatars, and hides both when there is no like
      // info or its size is 0.
      private void bindLikes(RecyclerViewHolder.ViewHolder holder, GiftBean item) {
        GiftBean.GiftLikeInfo likeInfo = item.getLikeInfo();
        TextView view1 = (TextView) holder.getView(R.id.gift_zhufu_count);
        LinearLayout view2 = (LinearLayout) holder.getView(R.id.gift_like_p);
        if (likeInfo == null || likeInfo.getSize() == 0) {
          view1.setVisibility(View.GONE);
          view2.setVisibility(View.GONE);
        } else {
          holder.setText(R.id.gift_zhufu_count, likeInfo.getSize() + "人祝福");
          ArrayList<String> icons = likeInfo.getIconList();
          // The avatar count comes from the icon list, which is separate from getSize(); e.g. a
          // size of 12 with 3 icons shows "12人祝福" and three avatars.
          int count = icons.size();
          // 最多显示 5 个祝福者头像
          for (int i = 0; i < 5; i++) {
            // Expects the container to hold at least five children. Slots beyond count are hidden,
            // so a recycled row does not keep an earlier record's avatars.
            View view = view2.getChildAt(i);
            if (i < count) {
              view.setVisibility(View.VISIBLE);
              // Only ImageView children receive an image; other children are just made visible.
              if (view instanceof ImageView) {
                ImageLoader.loadImage(context, icons.get(i), (ImageView) view);
              }
            } else {
              view2.getChildAt(i).setVisibility(View.GONE);
            }
          }
          view1.setVisibility(View.VISIBLE);
          view2.setVisibility(View.VISIBLE);
        }
      }
    };
  }

  public String getNickname() {
    return nickname;
  }

  private View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The tag is the GiftBean that convert set on the bless area for this row.
      GiftBean item = (GiftBean) v.getTag();
      toggleLike(v, item);
    }
  };

  /**
   * The server decides whether the like was added or removed. The reply is checked for the quoted
   * word "add" to tell which, and the toast and row state follow that result.
   */
  private void toggleLike(final View itemView, final GiftBean item) {
    ApiRequests.likeGift(item.getSpendId(), new ApiCallback() {
      @Override
      public void onSuccess(String response) {
        if (response == null) return;

        if (getView() == null) return;

        TextView tv = (TextView) itemView.findViewById(R.id.gift_zhufu_tv);
        View imageView = itemView.findViewById(R.id.gift_zhufu_image);

        if (response.contains("\"add\"")) {
          // 添加
          getView().showToast("祝福成功");
          // The row is updated only if the clicked view still carries this item. If the holder was
          // rebound to another record while the request ran, that row is left untouched.
          if (itemView.getTag() == item) {
            // 祝福之后图片变成别的样子
            imageView.setSelected(true);
            item.setIsLike(1);
            tv.setText("已祝福");
          }
        } else {
          // 删除
          getView().showToast("取消祝福");
          if (itemView.getTag() == item) {
            imageView.setSelected(false);
            // The value 2 marks the record as not blessed; convert treats any value other than 1
            // that way.
            item.setIsLike(2);
            tv.setText("祝福");
          }
        }
      }

      @Override
      public void onFail(int code, String msg) {
        if (getView() == null) return;
        getView().showToast("发生错误了！");
      }

      @Override
      public void onStart() {

      }

      @Override
      public void onFinish() {

      }
    });
  }

  private View.OnClickListener outUserClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      GiftBean item = (GiftBean) v.getTag();
      // Opens the sender's profile. The id is turned into a string, and the clicked view's context
      // must be an Activity for the cast.
      MyInfoActivity.start("" + item.getOutUserId(), (Activity) v.getContext());
    }
  };

  private View.OnClickListener inUserClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      GiftBean item = (GiftBean) v.getTag();
      // Opens the receiver's profile in the same way, using the receiving user's id.
      MyInfoActivity.start("" + item.getInUserId(), (Activity) v.getContext());
    }
  };

}
