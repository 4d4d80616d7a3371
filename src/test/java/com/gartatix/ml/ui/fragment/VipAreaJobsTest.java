/*
 * Robolectric tests that start MainActivity, open the 私密专享 tab and walk its three pages, comparing
 * what an ordinary signed-in user and a VIP get. Taps that need VIP must show a TopUpHintFragment,
 * which hint() finds among the VIP area's child fragments; for a VIP, the same taps open a
 * free-call dialog or VipVideoListActivity. Started activities are cleared before each tap whose
 * launch is asserted, so only that tap's intent is read.
 */
package com.gartatix.ml.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.VipVideoActivity;
import com.gartatix.ml.ui.activity.VipVideoListActivity;
import com.gartatix.ml.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.gartatix.ml.ui.CommunityTestSupport.click;
import static com.gartatix.ml.ui.CommunityTestSupport.signIn;
import static com.gartatix.ml.ui.CommunityTestSupport.tap;
import static com.gartatix.ml.ui.CommunityTestSupport.text;
import static com.gartatix.ml.ui.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's 私密专享 tab: free grab-chat grid, the community video grid and the secrets tab. */
@RunWith(RobolectricTestRunner.class)
public class VipAreaJobsTest {

    @Test
    public void vipAreaShowsHostsVideosAndSecretsAndGatesFreeChatsAndVipVideos() throws Exception {
        signIn("游客", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        click(root, "私密专享");
        RecyclerView hosts = main.findViewById(R.id.rcy_robtochat);
        // The host grid fills after the tab opens, so the test waits for a first row that has its
        // tv_free_chat button before tapping it.
        waitFor(() -> hosts.getChildCount() > 0 && hosts.getChildAt(0).findViewById(R.id.tv_free_chat) != null);
        tap(hosts.getChildAt(0).findViewById(R.id.tv_free_chat));
        waitFor(() -> hint(main) != null);
        // The hint is dismissed here; left in place, it would make the next wait on hint() pass at
        // once.
        hint(main).dismiss();

        click(root, "私密视频");
        waitFor(() -> text(root, "VIP视频 更多") != null);
        click(root, "VIP视频 更多");
        waitFor(() -> hint(main) != null);
        hint(main).dismiss();
        shadowOf(main).clearNextStartedActivities();
        // The tap on row 1 of the community grid is checked without waiting, so the tap must start
        // VipVideoActivity immediately.
        tap(((RecyclerView) main.findViewById(R.id.rcy_community)).getChildAt(1));
        assertEquals(VipVideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(root, "秘密偷听");
        RecyclerView secrets = main.findViewById(R.id.rcy_secrek);
        // The secrets list counts as loaded once it has more than one row and shows the 偷听人数
        // label.
        waitFor(() -> secrets.getChildCount() > 1 && text(secrets, "偷听人数") != null);
    }

    @Test
    public void aVipGetsTheFreeCallAndTheVipVideoList() throws Exception {
        String userId = signIn("会员", 1);
        // The VIP flag is set on the server, then the local user info is refreshed and awaited
        // before MainActivity is built, so its screens see the VIP state from the start.
        TestServer.get().store().setVip(userId, 30);
        UserManager.fetchUserInfo(null);
        waitFor(() -> UserManager.getUserInfo().getIsVip() == 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        click(root, "私密专享");
        RecyclerView hosts = main.findViewById(R.id.rcy_robtochat);
        waitFor(() -> hosts.getChildCount() > 0 && hosts.getChildAt(0).findViewById(R.id.tv_free_chat) != null);
        tap(hosts.getChildAt(0).findViewById(R.id.tv_free_chat));
        // Checked right after the tap: a VIP gets no hint, and the dialog showing 本次通话免费 must
        // already be up.
        assertTrue(hint(main) == null);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本次通话免费") != null);
        ShadowDialog.getLatestDialog().dismiss();

        click(root, "私密视频");
        waitFor(() -> text(root, "VIP视频 更多") != null);
        shadowOf(main).clearNextStartedActivities();
        click(root, "VIP视频 更多");
        assertEquals(VipVideoListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The hint is shown by a page of the VIP area, so it sits among the area's child fragments. */
    private static TopUpHintFragment hint(MainActivity main) {
        // Only the first VipAreaFragment is searched, and null comes back when there is no such
        // fragment or no hint in it. The tag is TopUpHintFragment.class.toString(), which starts
        // with "class ", so only a hint added under that exact string is found.
        for (Fragment area : main.getSupportFragmentManager().getFragments()) {
            if (area instanceof VipAreaFragment) {
                return (TopUpHintFragment) area.getChildFragmentManager().findFragmentByTag(TopUpHintFragment.class.toString());
            }
        }
        return null;
    }
}
