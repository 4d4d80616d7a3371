/*
 * Starts and stops frame animations set as an ImageView background, serving as a voice-playing
 * indicator: playLeftVoiceAnimation sets and starts an animated background, and
 * showStaticVoiceIcon stops it and swaps in a fixed image.
 */
package com.gartatix.ml.media;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.gartatix.ml.R;

// 播放/停止语音动画
public class AnimationHelper {
    private static AnimationHelper Instance;

    /**
     * get instance
     */
    public static AnimationHelper getInstance() {
        if (null == Instance) {
            Instance = new AnimationHelper();
        }
        return Instance;
    }

    /**
     * The animation starts only if the resource inflates to an AnimationDrawable; a plain image is
     * just shown.
     */
    public void setAnimationBackground(ImageView imageView, final @DrawableRes int resourceId) {
        if (imageView == null)
            return;
        imageView.setBackgroundResource(resourceId);
        if (imageView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) imageView.getBackground()).start();
        }
    }

    public void stopAnimationAndSetBackground(final ImageView view, final @DrawableRes int resourceId) {
        if (view == null)
            return;
        // Acts only while the background is an AnimationDrawable, so repeated calls on a reset
        // view change nothing; the swap is posted and runs after this returns.
        if (view.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) view.getBackground()).stop();
            view.post(new Runnable() {

                @Override
                public void run() {
                    view.setBackgroundResource(resourceId);
                }
            });
        }
    }

    public void playLeftVoiceAnimation(ImageView view) {
        setAnimationBackground(view, R.drawable.nim_audio_animation_list_left2);
    }

    public void showStaticVoiceIcon(ImageView view) {
        stopAnimationAndSetBackground(view, R.mipmap.voice_while3);
    }

}
