/*
 * Runs a full-screen popup for a timed matching flow with three states: matching, matched and
 * recharge. show inflates the layout, dims the host activity to 0.6 alpha and starts in matching.
 * The caller then calls startLoadingAnimation, calls updateTimer each second, and finally calls
 * either showMatched or onTimeout. showMatching returns from a result screen back to matching.
 * Every state method returns early unless the popup is showing, and the state checks let only one
 * result happen per matching round. Taps are passed to a RobChatClickListener as codes 1, 2 and 4.
 */
package com.gartatix.ml.view.popup;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.RobChatUserInfoBean;
import com.briveno.util.ImageLoader;

import java.util.List;
import java.util.Random;

public class RobChatPopup implements View.OnClickListener {
    public static final int STATE_MATCHING = 1;//匹配中
    public static final int STATE_MATCHED = 2;//匹配成功
    public static final int STATE_RECHARGE = -1;//需要充值
    /**
     * Holds one of the three STATE_ constants, and is 0 before show is called.
     */
    private int state;
    PopupWindow popupWindow;

    TextView timerText;
    LinearLayout leftButton;
    LinearLayout rightButton;
    LinearLayout exitLayout;
    View successUserLayout;
    View topLayout;
    View loadingLayout;
    TextView rightButtonText;
    TextView leftButtonText;
    ImageView timerImage;
    ImageView zbLogo;
    ImageView successUserImage;
    RobChatUserInfoBean userInfo;
    TextView nameText;
    TextView ageText;
    TextView gradeText;
    TextView signatureText;
    ImageView loadingTextImage;
    LinearLayout userLogoLayout;
    View resultImage;
    LinearLayout loadingRightLayout;
    TextView infoText;
    RobChatClickListener clickListener;
    /**
     * Pool of icon URLs used by showRandomIcon. When it is null or empty, the logo image is left
     * unchanged.
     */
    List<String> iconUrls;
    Random random=new Random();

    /**
     * Must be called before any other method, because it creates the popup and binds every view
     * field. The anchor's context has to be an Activity, since window alpha is changed through a
     * cast in both the dismiss listener and the dimming call.
     */
    public void show(View anchor) {
        View contentView = View.inflate(anchor.getContext(), R.layout.rob_chat_popwindow, null);
        loadingTextImage = contentView.findViewById(R.id.rob_chat_loading_text_image);
        userLogoLayout = contentView.findViewById(R.id.rob_chat_user_logo_p);
        resultImage = contentView.findViewById(R.id.rob_chat_result_image);
        timerText = contentView.findViewById(R.id.rob_chat_timer);
        leftButton = contentView.findViewById(R.id.rob_chat_btn_left);
        rightButton = contentView.findViewById(R.id.rob_chat_btn_right);
        exitLayout = contentView.findViewById(R.id.rob_chat_exit_p);
        successUserLayout = contentView.findViewById(R.id.rob_chat_success_user_p);
        topLayout = contentView.findViewById(R.id.rob_chat_top_p);
        loadingLayout = contentView.findViewById(R.id.rob_chat_loading_p);
        rightButtonText = contentView.findViewById(R.id.rob_chat_btn_right_tv);
        leftButtonText = contentView.findViewById(R.id.rob_chat_btn_left_tv);
        timerImage = contentView.findViewById(R.id.rob_chat_timer_image);
        zbLogo = contentView.findViewById(R.id.rob_chat_zb_logo);
        successUserImage = contentView.findViewById(R.id.rob_chat_success_user_image);
        successUserImage.setOnClickListener(this);
        nameText = contentView.findViewById(R.id.tv_name);
        ageText = contentView.findViewById(R.id.tv_age);
        gradeText = contentView.findViewById(R.id.tv_grade);
        signatureText = contentView.findViewById(R.id.tv_info);
        loadingRightLayout = contentView.findViewById(R.id.rob_chat_loading_p_r);
        infoText = contentView.findViewById(R.id.rob_chat_info_tv);
        contentView.findViewById(R.id.rob_chat_exit_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        DisplayMetrics displayMetrics = anchor.getResources().getDisplayMetrics();
        // The popup is sized to the full display in pixels. It is not focusable, so key events
        // stay with the activity while touches inside still reach the buttons.
        popupWindow = new PopupWindow(contentView, displayMetrics.widthPixels, displayMetrics.heightPixels, false);

        //设置窗口关闭监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full window opacity when the popup closes, undoing the 0.6 dimming
                // applied in show.
                setWindowAlpha((Activity) anchor.getContext(), 1f);
            }
        });
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setSplitTouchEnabled(true);
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        // Each new show starts in matching, whatever state an earlier popup left behind.
        state = STATE_MATCHING;

        setWindowAlpha((Activity) anchor.getContext(), 0.6f);

    }

    /**
     * Changes the alpha of the whole activity window, which dims everything behind the popup.
     */
    private void setWindowAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = alpha;
        context.getWindow().setAttributes(params);
    }

    /**
     * Starts two animations: a frame animation on the text image's background and a view animation
     * on the logo layout. It needs show to have run, because it uses view fields without null
     * checks.
     */
    public void startLoadingAnimation() {
        loadingTextImage.setBackgroundResource(R.drawable.rob_chat_loading_info_animation);
        AnimationDrawable drawable = (AnimationDrawable) loadingTextImage.getBackground();
        drawable.start();

        final Animation animation = AnimationUtils.loadAnimation(userLogoLayout.getContext(), R.anim.rob_chat_loading);
        userLogoLayout.setAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        userLogoLayout.startAnimation(animation);
    }

    public void dismiss() {
        // Does nothing when the popup is not showing. Otherwise it stops both animations before
        // dismissing, and dismissing also triggers the alpha restore.
        if (!isShowing()) return;
        stopLoadingAnimation();
        popupWindow.dismiss();
    }

    private void stopLoadingAnimation() {
        // The cast assumes the background is either an AnimationDrawable or null.
        AnimationDrawable drawable = (AnimationDrawable) loadingTextImage.getBackground();
        if (drawable != null) {
            drawable.stop();
        }
        Animation animation = userLogoLayout.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
    }

    /**
     * Used by showMatching to restart what stopLoadingAnimation halted. Animation.start runs the
     * view animation again from its beginning.
     */
    private void resumeLoadingAnimation() {
        AnimationDrawable drawable = (AnimationDrawable) loadingTextImage.getBackground();
        if (drawable != null) {
            drawable.start();
        }
        Animation animation = userLogoLayout.getAnimation();
        if (animation != null) {
            animation.start();
        }
    }

    /**
     * Acts only while matching. It switches to the matched state, keeps userInfo for getUserInfo,
     * and replaces the loading views with the matched user's card.
     */
    public void showMatched(RobChatUserInfoBean userInfo) {
        if (!isShowing()) return;
        if (state != STATE_MATCHING) return;
        state = STATE_MATCHED;
        this.userInfo = userInfo;
        ImageLoader.loadImage(successUserImage.getContext(), userInfo.getIcon(), successUserImage);
        stopLoadingAnimation();
        timerText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        resultImage.setSelected(true);
        exitLayout.setVisibility(View.VISIBLE);
        timerImage.setVisibility(View.VISIBLE);
        topLayout.setSelected(true);
        loadingRightLayout.setVisibility(View.GONE);
        successUserLayout.setVisibility(View.VISIBLE);
        resultImage.setVisibility(View.VISIBLE);
        leftButtonText.setText("继续抢");
        rightButtonText.setText("立刻接通");
        // A sex value of 1 selects the first drawable and vGrade. Any other value, including 0,
        // selects the second drawable and mGrade.
        if (userInfo.getSex() == 1) {
            ageText.setBackground(ContextCompat.getDrawable(ageText.getContext(), R.drawable.find_boy));
            gradeText.setText(userInfo.getvGrade());
            gradeText.setBackgroundResource(R.mipmap.bg_hao);
        } else {
            ageText.setBackground(ContextCompat.getDrawable(ageText.getContext(), R.drawable.find_girl));
            gradeText.setText(userInfo.getmGrade());
            gradeText.setBackgroundResource(R.mipmap.bg_mei);
        }
        // An age of 0 is shown as 20. For example, age 0 gives "20" and age 25 gives "25".
        ageText.setText(userInfo.getAge()==0?"20":userInfo.getAge()+"");
        // String concatenation turns a null nickname into the text "null".
        nameText.setText("" + userInfo.getNickName());
        if (userInfo.getSignature() != null) {
            signatureText.setText(userInfo.getSignature());
        } else {
            signatureText.setText("");
        }
        // Call type 2 shows the video chat message, and any other value shows the voice chat
        // message.
        if (userInfo.getCallType() == 2) {
            infoText.setText("恭喜您抢到了免费视频聊天的资格");
        } else {
            infoText.setText("恭喜您抢到了免费语音聊天的资格");
        }

    }

    /**
     * second is the number of elapsed seconds on a 15-second countdown. Second 3 shows "12s",
     * second 15 shows "0s", and larger values go negative. Each tick also switches the logo to a
     * random icon. Calls are ignored outside the matching state.
     */
    public void updateTimer(int second) {
        if (!isShowing()) return;
        if (state != STATE_MATCHING) return;
        timerText.setText(15 - second + "s");
        showRandomIcon();
    }

    public void onTimeout() {
        if (!isShowing()) return;
        // Delegates to showRecharge, which does nothing if a match has already changed the state.
        showRecharge();
    }

    /**
     * Moves to the recharge screen only from matching. The result image is left unselected here,
     * while the matched screen selects it.
     */
    public void showRecharge() {
        if (!isShowing()) return;
        if (state != STATE_MATCHING) return;
        state = STATE_RECHARGE;
        stopLoadingAnimation();
        timerText.setVisibility(View.GONE);
        resultImage.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        topLayout.setSelected(true);
        resultImage.setSelected(false);
        loadingLayout.setVisibility(View.GONE);
        loadingRightLayout.setVisibility(View.VISIBLE);
        exitLayout.setVisibility(View.VISIBLE);
        timerImage.setVisibility(View.VISIBLE);
        successUserLayout.setVisibility(View.GONE);
        leftButtonText.setText("继续抢");
        rightButtonText.setText("充值金币");
        infoText.setText("充值金币可获得更多优质资源");
    }

    /**
     * Returns to matching from either result state, and is ignored when already matching. It
     * resets the timer label to 15s and restarts both animations. The countdown itself still comes
     * from the caller's updateTimer calls.
     */
    public void showMatching() {
        if (!isShowing()) return;
        if (state == STATE_MATCHING) return;
        state = STATE_MATCHING;
        loadingRightLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        timerText.setVisibility(View.VISIBLE);
        resultImage.setSelected(true);
        topLayout.setSelected(false);
        exitLayout.setVisibility(View.GONE);
        timerImage.setVisibility(View.GONE);
        successUserLayout.setVisibility(View.GONE);
        resultImage.setVisibility(View.GONE);
        leftButtonText.setText("取消匹配");
        rightButtonText.setText("充值金币");
        timerText.setText("15s");
        loadingRightLayout.setVisibility(View.GONE);
        infoText.setText("充值金币可获得更多优质资源");
        resumeLoadingAnimation();
    }

    // Shows a random icon from the second half of the list
    public void showRandomIcon() {
        if (iconUrls==null||iconUrls.size()==0)return;
        // For example, a size of 5 gives center 2 and nextInt(3), so the index is 2 to 4. A size
        // of 1 gives center 0 and index 0.
        int center = iconUrls.size() / 2;
        int index = center + random.nextInt(iconUrls.size() - center);
        ImageLoader.loadImage(zbLogo.getContext(), iconUrls.get(index), zbLogo);
    }

    public void setIconUrls(List<String> urls) {
        iconUrls = urls;
    }

    /**
     * Returns false both before show and after dismissal, which turns every guarded method into a
     * no-op at those times.
     */
    private boolean isShowing(){
        if (popupWindow==null)return false;
        return popupWindow.isShowing();
    }

    public interface RobChatClickListener {
        void onItemClick(int type,View view);
    }

    @Override
    public void onClick(View v) {
        // The codes are 1 for the left button, 2 for the right button and 4 for the matched user's
        // image. Taps are ignored when no listener is set. The exit image has its own handler that
        // only dismisses.
        switch (v.getId()) {
            case R.id.rob_chat_btn_left:
                if (clickListener != null) {
                    clickListener.onItemClick(1,v);
                }
                break;
            case R.id.rob_chat_btn_right:
                if (clickListener != null) {
                    clickListener.onItemClick(2,v);
                }
                break;
            case R.id.rob_chat_success_user_image:
                if (clickListener != null) {
                    clickListener.onItemClick(4,v);
                }
                break;
        }
    }

    public void setClickListener(RobChatClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns one of the STATE_ constants, or 0 if show has never run.
     */
    public int getState() {
        return state;
    }

    public RobChatUserInfoBean getUserInfo() {
        return userInfo;
    }
}
