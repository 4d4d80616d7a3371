/*
 * Shows a gift notice bar across the top of an activity. show inflates the bar, hidden, into the
 * activity's content view. showMessage fills it with a GiftMessage's avatar, name and text and
 * slides it down; the end of that slide starts a slide back up that hides it again. Tapping the
 * bar stops the animation, hides the bar and reports the sender's user id. The views are held in
 * fields set by inflateView, so show must run before showMessage or hide has any effect.
 */
package com.gartatix.ml.im.overlay;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.GiftMessage;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.view.CircleImageView;

public class TopMessageBar {

    private View messageView;
    private View contentLayout;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView contentTextView;

    public interface OnMessageClickListener {
        void onUserClick(String userId);
    }


    public static TopMessageBar instance;

    public static TopMessageBar getInstance() {
        if (instance == null) {
            instance = new TopMessageBar();
        }
        return instance;
    }

    public void show(Activity activity) {
        if (activity == null) {
            return;
        }

        FrameLayout contentLayout = activity.findViewById(android.R.id.content);

        // Each call inflates a new bar and replaces the fields. A bar added by an earlier call
        // stays in its old parent and is no longer updated.
        inflateView(activity);
        contentLayout.addView(messageView);
    }

    public View inflateView(Activity activity) {
        messageView = View.inflate(activity, R.layout.layout_message_top, null);
        // Top padding equal to the status bar height keeps the bar's content below the status bar.
        messageView.setPadding(0, ImmersionBar.getStatusBarHeight(activity), 0, 0);
        contentLayout = messageView.findViewById(R.id.ll_message_top);
        avatarView = messageView.findViewById(R.id.iv_user_icon);
        nameView = messageView.findViewById(R.id.tv_user_name);
        contentTextView = messageView.findViewById(R.id.tv_content);
        messageView.setVisibility(View.GONE);
        return messageView;
    }

    public void showMessage(final GiftMessage message, final OnMessageClickListener listener) {

        if (messageView == null) return;

        messageView.setVisibility(View.VISIBLE);

        ImageLoader.loadImage(avatarView.getContext(), message.getIcon(), avatarView);
        nameView.setText(message.getName());
        contentTextView.setText(message.getContent());

        final String userId = message.getUserId();

        // The click listener is replaced on every message, so a tap reports the latest sender.
        // With a null listener a tap does nothing and the bar runs its full animation.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    TopMessageBar.this.messageView.clearAnimation();
                    TopMessageBar.this.messageView.setVisibility(View.GONE);
                    listener.onUserClick(userId);
                }
            }
        });

        slideIn();
    }

    /**
     * RELATIVE_TO_SELF values are multiples of the view's own size, so -1 on the Y axis is one
     * full bar height above its resting place.
     */
    private Animation createSlideAnimation(int fromX, int toX, int fromY, int toY) {
        Animation mTranslateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        return mTranslateAnimation;
    }

    private void slideIn() {
        Animation slideInAnimation = createSlideAnimation(0, 0, -1, 0);
        slideInAnimation.setDuration(2000);//2 seconds
        // Timing example: the slide-in waits 150 ms and moves for 2000 ms, then the slide-out
        // waits 3000 ms and moves for 2000 ms. An untouched bar is therefore gone about 7150 ms
        // after showMessage.
        slideInAnimation.setStartOffset(150);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TopMessageBar.this.messageView.clearAnimation();
                slideOut();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        messageView.setAnimation(slideInAnimation);
        slideInAnimation.start();
        messageView.setVisibility(View.VISIBLE);

    }

    private void slideOut() {
        Animation slideOutAnimation = createSlideAnimation(0, 0, 0, -1);
        slideOutAnimation.setDuration(2000);//2 seconds
        // The 3000 ms offset is how long the bar stays fully in view before it moves up.
        slideOutAnimation.setStartOffset(3000);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Apart from a tap or hide(), this is the only place the bar is hidden.
                TopMessageBar.this.messageView.clearAnimation();
                TopMessageBar.this.messageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        messageView.setAnimation(slideOutAnimation);
    }

    public void hide() {
        if (messageView == null) return;

        messageView.clearAnimation();
        messageView.setVisibility(View.GONE);
    }

}
