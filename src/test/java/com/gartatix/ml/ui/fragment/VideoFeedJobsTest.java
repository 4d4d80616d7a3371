/*
 * Robolectric tests that host HomeFragment in a plain FragmentActivity and run it against the test
 * server reached through TestServer and the CommunityTestSupport helpers. Each test signs in,
 * fakes a WiFi connection with onWifi, adds the fragment with commitNow, then polls with waitFor
 * until the feed, the player or a dialog reaches the expected state. Each test ends by driving the
 * host through pause, stop and destroy.
 */
package com.gartatix.ml.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.ui.activity.VideoChatActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.gartatix.ml.ui.CommunityTestSupport.click;
import static com.gartatix.ml.ui.CommunityTestSupport.get;
import static com.gartatix.ml.ui.CommunityTestSupport.post;
import static com.gartatix.ml.ui.CommunityTestSupport.send;
import static com.gartatix.ml.ui.CommunityTestSupport.signIn;
import static com.gartatix.ml.ui.CommunityTestSupport.tap;
import static com.gartatix.ml.ui.CommunityTestSupport.text;
import static com.gartatix.ml.ui.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home video feed (HomeFragment, which no screen of the app shows: here in a bare activity). */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedJobsTest {

    @Test
    public void homeFeedPlaysTheFirstVideoAndLikesIt() throws Exception {
        // The session and the WiFi state are set before the fragment exists, so both are already
        // in place when its view is created and the feed first loads.
        signIn("刷视频", 1);
        onWifi();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        HomeFragment home = new HomeFragment();
        // commitNow runs the transaction at once, unlike commit, so findViewById below already
        // sees the fragment's views.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View root = host.getWindow().getDecorView();
        RecyclerView feed = root.findViewById(R.id.videolist_rv);
        // The test polls until the first row exists and its player reports CURRENT_STATE_PLAYING;
        // a row without a video_player view would throw here on the null player.
        waitFor(() -> feed.getChildCount() > 0 && ((StandardGSYVideoPlayer) feed.getChildAt(0).findViewById(R.id.video_player))
                .getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        StandardGSYVideoPlayer player = feed.getChildAt(0).findViewById(R.id.video_player);

        TextView likes = feed.getChildAt(0).findViewById(R.id.tv_zan_num);
        // The expected label is the shown count plus one, for example "12" becomes "13"; parseInt
        // throws if the label is not a plain integer.
        String liked = String.valueOf(Integer.parseInt(likes.getText().toString()) + 1);
        tap(feed.getChildAt(0).findViewById(R.id.ll_zan));
        waitFor(() -> liked.equals(likes.getText().toString()));
        // The server's copy of the video must also show the like, so a change made only to the
        // label would fail here.
        assertTrue(get("home/video/1-5").contains("\"userLike\":true"));

        click(root, "最新");
        // Asserted without waiting, so leaving the first tab has to reset the player to
        // CURRENT_STATE_NORMAL within the click itself.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
        // The wait needs exactly two child fragments, with the second one's view showing a 金币/分钟
        // price.
        waitFor(() -> home.getChildFragmentManager().getFragments().size() == 2 && text(home.getChildFragmentManager().getFragments().get(1).getView(), "金币/分钟") != null);
        controller.pause().stop().destroy();
    }

    @Test
    public void aCallFromTheFeedNeedsCoinsForAMinute() throws Exception {
        TestServer.signUp("新主播", 2);
        send("PATCH", "messageSettings/showMessageId", "messageType", "2", "showMessageId", "1");
        String base = TestServer.get().baseUrl();
        // The cover and video URLs are built from the test server's base URL, so they point at its
        // seed files.
        post("video", "coverUrl", base + "seed/cover2.png", "vidUrl", base + "seed/video2.mp4", "describe", "新人报到", "isSecret", "false");
        // The viewer's id is kept so that coins can be given to it later through the server's
        // store.
        String userId = signIn("想通话", 1);
        onWifi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        HomeFragment home = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        click(host.getWindow().getDecorView(), "最新");
        // The wait needs the second child fragment to show 新人报到, the description of the video just
        // posted.
        waitFor(() -> home.getChildFragmentManager().getFragments().size() == 2
                && text(home.getChildFragmentManager().getFragments().get(1).getView(), "新人报到") != null);
        // The search starts from the second child fragment's view, because a search from the decor
        // view could return the first tab's list, which uses the same id.
        RecyclerView feed = home.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.videolist_rv);
        assertEquals("20金币/分钟", ((TextView) feed.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        // No coins have been given yet, so this tap must bring up a 金币不足 dialog, which is
        // dismissed before the second try.
        tap(feed.getChildAt(0).findViewById(R.id.iv_video));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "金币不足") != null);
        ShadowDialog.getLatestDialog().dismiss();

        // At 20 coins per minute, 20 coins pay for exactly one minute, so the same tap must now
        // start VideoChatActivity.
        TestServer.get().store().setCoins(userId, 20);
        tap(feed.getChildAt(0).findViewById(R.id.iv_video));
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity, which
        // takes it off the queue.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(VideoChatActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    /** The device is on WiFi (its networks named as a device names them), where the feed plays without asking. */
    private static void onWifi() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers a connected, available WiFi network under TYPE_WIFI with the shadow
        // ConnectivityManager.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every network the manager reports, including ones Robolectric set up itself, gets its
        // type name written into mTypeName by reflection, because NetworkInfo has no public setter
        // for it: WIFI for TYPE_WIFI and MOBILE for the rest.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }
}
