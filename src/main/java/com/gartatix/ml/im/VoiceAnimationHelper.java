/*
 * Plays and stops the speaker-icon animation shown on voice message views. Type 1 selects the
 * left-side animation, type 2 the right-side one and type 3 a third animation; any other type
 * leaves the background unchanged. Each type also has a matching static frame for when playback
 * stops. The single helper instance is created on first use and holds no state.
 */
package com.gartatix.ml.im;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.gartatix.ml.R;
import com.gartatix.ml.util.log.LogUtil;

public class VoiceAnimationHelper {

    private static VoiceAnimationHelper instance;


    public static VoiceAnimationHelper getInstance() {
        // Created on the first call and reused afterwards. The class has no fields besides the
        // instance.
        if (instance == null) {
            instance = new VoiceAnimationHelper();
        }
        return instance;
    }

    /**
     * The animation background must be set before the check below, or start would run on the old
     * static drawable. An unknown type leaves the existing background, which is started only if it
     * is already an animation.
     */
    public void playAnimation(ImageView imageView, int type) {
        LogUtil.log("play");
        setAnimationBackground(imageView, type);
        if (imageView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
            drawable.start();
        }
    }

    public void stopAnimation(ImageView imageView, int type) {
        LogUtil.log("stop");
        // Does nothing when the view is not currently animating, such as when a static frame is
        // already set, so the static image is never swapped in.
        if (imageView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
            drawable.stop();
            // The static frame replaces the animation after stopping, so the view does not keep
            // showing whichever animation frame was current when it stopped.
            setStaticBackground(imageView, type);
        }
    }

    public void setAnimationBackground(ImageView imageView, int type) {
        if (type == 1) {
            imageView.setBackgroundResource(R.drawable.nim_audio_animation_list_left);
        } else if (type == 2) {
            imageView.setBackgroundResource(R.drawable.nim_audio_animation_list_right);
        } else if (type == 3) {
            imageView.setBackgroundResource(R.drawable.myinfo_audio);
        }
    }

    /**
     * The static frames use the same type codes as setAnimationBackground, so both calls for one
     * view must pass the same type.
     */
    public void setStaticBackground(ImageView imageView, int type) {
        if (type == 1) {
            imageView.setBackgroundResource(R.mipmap.voice_black3);
        } else if (type == 2) {
            imageView.setBackgroundResource(R.mipmap.nim_audio_animation_list_right_3);
        } else if (type == 3) {
            imageView.setBackgroundResource(R.mipmap.info_voice3);
        }
    }

}
