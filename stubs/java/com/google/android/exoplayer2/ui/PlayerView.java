// Stub: ExoPlayer 2's ui.PlayerView (stand-in; see SimpleExoPlayer): a plain frame holding the
// player; it draws no video and has no controller.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    private Player player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setUseController(boolean useController) {
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
    }

    public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
    }

    public void hideController() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
