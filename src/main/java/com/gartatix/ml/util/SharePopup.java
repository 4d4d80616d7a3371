/*
 * Runs a popup session as a series of rounds. show opens RobChatPopup, loads the host icons and
 * starts round one. Each round restarts a one-second ticker on the Handler and asks the server for
 * free host lines. The round counter lets a late reply be ignored, because cancel, top-up and each
 * new round all bump it.
 */
package com.gartatix.ml.util;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.briveno.util.JsonUtil;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.RobChatUserInfoBean;
import com.gartatix.ml.media.CallManager;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.MyPurseActivity2;
import com.gartatix.ml.view.popup.RobChatPopup;

import java.util.List;
import java.util.Random;

/**
 * Free grab chat ("免费抢聊"): shows RobChatPopup while the user's free hosts are asked for. A
 * host that answers within MATCH_SECONDS is matched and can be called at once; otherwise the
 * popup offers a top-up. Each round asks again.
 */
public class SharePopup implements RobChatPopup.RobChatClickListener {

    private static final int MATCH_SECONDS = 15;

    private String userId;
    private Activity activity;
    private RobChatPopup popup = new RobChatPopup();
    /**
     * Bound to the looper of the thread that builds SharePopup, which is where the ticker and its
     * popup updates run, so construction needs a thread with a Looper.
     */
    private Handler handler = new Handler();
    private Random random = new Random();
    private int second;
    private int round;

    /**
     * Seconds 1 to 14 update the popup's counter; on reaching 15 it calls onTimeout and stops
     * reposting itself.
     */
    private Runnable timer = new Runnable() {
        @Override
        public void run() {
            second++;
            if (second >= MATCH_SECONDS) {
                popup.onTimeout();
                return;
            }
            popup.updateTimer(second);
            handler.postDelayed(this, 1000);
        }
    };

    public SharePopup(String userId, Activity activity) {
        this.userId = userId;
        this.activity = activity;
        popup.setClickListener(this);
    }

    public void show(View anchor) {
        popup.show(anchor);
        popup.startLoadingAnimation();
        ApiRequests.getFreeHostIcons(userId, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                // The icons load apart from the rounds, and a failed load leaves the popup
                // unchanged.
                popup.setIconUrls(JsonUtil.fromJsonList(result, String.class));
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        startRound();
    }

    private void startRound() {
        // Captures this round's number so the reply can tell whether a later round++ has made it
        // stale.
        final int thisRound = ++round;
        second = 0;
        // Removing the timer first keeps a single ticker running when a round restarts in the
        // middle of a count.
        handler.removeCallbacks(timer);
        handler.postDelayed(timer, 1000);
        ApiRequests.getFreeHostLines(userId, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                List<RobChatUserInfoBean> hosts = JsonUtil.fromJsonList(result, RobChatUserInfoBean.class);
                // The reply is dropped when it is stale, past the deadline or empty; a reply
                // arriving once second is 15 is dropped because onTimeout already ran.
                if (thisRound == round && second < MATCH_SECONDS && !hosts.isEmpty()) {
                    handler.removeCallbacks(timer);
                    popup.showMatched(hosts.get(random.nextInt(hosts.size())));
                }
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    /**
     * type 1 the left button (cancel or grab again), 2 the right one (top up or call), 4 the
     * matched host's picture.
     */
    @Override
    public void onItemClick(int type, View view) {
        switch (type) {
            case 1:
                if (popup.getState() == RobChatPopup.STATE_MATCHING) {
                    // Bumping round without starting a new one makes the pending reply stale, so
                    // it cannot show a match after the dismissal.
                    round++;
                    handler.removeCallbacks(timer);
                    popup.dismiss();
                } else {
                    popup.showMatching();
                    startRound();
                }
                break;
            case 2:
                if (popup.getState() == RobChatPopup.STATE_MATCHED) {
                    RobChatUserInfoBean host = popup.getUserInfo();
                    popup.dismiss();
                    // The third argument is true for every call type except 2.
                    CallManager.getInstance().startCall(activity, host.getUserId(), host.getCallType() != 2, null);
                } else {
                    // Same as cancelling: the pending reply goes stale and the ticker stops before
                    // leaving for the purse screen.
                    round++;
                    handler.removeCallbacks(timer);
                    popup.dismiss();
                    MyPurseActivity2.start(1, activity);
                }
                break;
            case 4:
                MyInfoActivity.start(popup.getUserInfo().getUserId(), activity);
                break;
        }
    }
}
