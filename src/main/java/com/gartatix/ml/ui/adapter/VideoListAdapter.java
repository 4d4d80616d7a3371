/*
 * Binds each home-feed video to a full-page row: it sets up a looping player with the cover as
 * thumbnail, fills in author, description, price, like and comment counts, and shows the follow
 * and call buttons by who owns the video and whether the author is online. Taps go to the
 * VideoItemListener set with setItemListener; until one is set they do nothing. Row positions are
 * read when tapped, so they match the adapter's current order.
 */
package com.gartatix.ml.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.briveno.util.ImageLoader;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.VideoListBean;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

/**
 * One full-screen page per video of the home feed: the looping player with its cover, the author
 * with follow, like and comment counts, and a video-call button while the author is online. Taps
 * go to the VideoItemListener.
 */
public class VideoListAdapter extends BaseRecyclerAdapter<VideoListBean> {

    public interface VideoItemListener {
        void onUserClick(String userId);

        void onLikeClick(String videoId, int position);

        void onFollowClick(int userId, int position);

        void onCommentClick(int vId, int uid, int afterNum);

        void onPendingClick(String uid, int position, int type);
    }

    /**
     * May stay null; every click handler checks it before calling.
     */
    private VideoItemListener itemListener;

    public VideoListAdapter(Activity context, int layoutId, List<VideoListBean> datas) {
        super(context, layoutId, datas);
    }

    public void setItemListener(VideoItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    protected void convert(final RecyclerViewHolder.ViewHolder holder, final VideoListBean item, int position) {
        StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) holder.getView(R.id.video_player);
        // A new thumbnail view is made on each bind, so a recycled player never keeps the previous
        // video's cover.
        ImageView thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.loadImage(context, item.getCoverUrl(), thumb);
        player.setThumbImageView(thumb);
        // The player loops, skips the Wi-Fi warning and takes no touch gestures on its surface,
        // leaving taps to the buttons around it.
        player.setHideKey(true);
        player.setLooping(true);
        player.setNeedShowWifiTip(false);
        player.setIsTouchWiget(false);
        // The second argument makes the player cache while it plays; the title is left empty.
        player.setUp(item.getVidUrl(), true, "");
        // The cover and start icon show only when playback is held back (see VideoListFragment).
        ImageLoader.loadImage(context, item.getCoverUrl(), (ImageView) holder.getView(R.id.iv_pic));
        holder.setVisible(R.id.iv_pic, false);
        holder.setVisible(R.id.iv_icon_start, false);

        holder.setImageUrl(R.id.civ_header, item.getIcon());
        holder.setText(R.id.tv_nickname, item.getNickName());
        holder.setText(R.id.tv_desc, item.getDescribe());
        // A price of 10 shows "10金币/分钟".
        holder.setText(R.id.tv_price, item.getVideoPrice() + "金币/分钟");
        holder.setText(R.id.tv_zan_num, String.valueOf(item.getLove()));
        holder.setText(R.id.tv_comment, String.valueOf(item.getCommentNum()));
        holder.setImageResource(R.id.iv_zan, item.isUserLike() ? R.mipmap.zan_click : R.mipmap.zan_noclick);

        // Own videos show neither follow nor call; others show follow until followed, and the call
        // button and price only while the author is online (lineStatus 1).
        boolean self = String.valueOf(item.getUserId()).equals(UserManager.getInstance().getUserId());
        holder.setVisible(R.id.iv_concern, !self && !item.isUserFollow());
        holder.setVisible(R.id.iv_video, !self && item.getLineStatus() == 1);
        // Unlike the call button this ignores self, so an own video also shows its price while
        // online.
        holder.setVisible(R.id.tv_price, item.getLineStatus() == 1);

        holder.setOnClickListener(R.id.civ_header, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) itemListener.onUserClick(String.valueOf(item.getUserId()));
            }
        });
        holder.setOnClickListener(R.id.ll_zan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is read at tap time, so after rows are inserted or removed
                // the host still gets the row's current index.
                if (itemListener != null) itemListener.onLikeClick(String.valueOf(item.getVideoId()), holder.getAdapterPosition());
            }
        });
        holder.setOnClickListener(R.id.iv_concern, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) itemListener.onFollowClick(item.getUserId(), holder.getAdapterPosition());
            }
        });
        holder.setOnClickListener(R.id.ll_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument receives the row's adapter position.
                if (itemListener != null) itemListener.onCommentClick(item.getVideoId(), item.getUserId(), holder.getAdapterPosition());
            }
        });
        holder.setOnClickListener(R.id.iv_video, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always asks for a video call, passing the SDK's numeric value for VIDEO.
                if (itemListener != null) itemListener.onPendingClick(String.valueOf(item.getUserId()),
                        holder.getAdapterPosition(), AVChatType.VIDEO.getValue());
            }
        });
    }
}
