/*
 * Exercises the community tab of MainActivity against TestServer. Authors sign up and post through
 * the server, and then a reader's feed is checked for its rows, like counts, the screens each tap
 * opens and the publish hint behind the camera button. Rows are found by their post text through
 * row(). Every tap that leaves the screen is read back from the shadow's queue of started
 * activities, which is cleared first where earlier starts could still be queued. The second test
 * checks the gate before publishing: the attestation dialog comes first, and the publish hint
 * appears once the user is VIP.
 */
package com.gartatix.ml.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.ui.activity.CertificationActivity;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.ui.activity.CommunitySpecificActivity;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.PlayerVideoActivity;
import com.gartatix.ml.ui.activity.PublishCommunityActivity;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;
import com.gartatix.ml.view.dialog.AttestationDialog;
import com.jaeger.ninegridimageview.NineGridImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.gartatix.ml.ui.CommunityTestSupport.click;
import static com.gartatix.ml.ui.CommunityTestSupport.post;
import static com.gartatix.ml.ui.CommunityTestSupport.row;
import static com.gartatix.ml.ui.CommunityTestSupport.tap;
import static com.gartatix.ml.ui.CommunityTestSupport.text;
import static com.gartatix.ml.ui.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community feed on the main screen's 社区 tab: its two pages, a post's actions and the publish gate. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    @Test
    public void feedShowsPostsWithLikeChatImagesVideoAndThePublishHint() throws Exception {
        String base = TestServer.get().baseUrl();
        TestServer.signUp("作者", 2);
        // One picture post and one video post are created. The video's duration of 15 is what its
        // row must render as "15s".
        post("publishPost", "content", "今天天气真好", "picUrls", base + "seed/cover1.png", "videoUrl", "");
        post("publishVideo", "content", "看我的视频", "videoUrl", base + "seed/video1.mp4", "coverUrl", base + "seed/cover2.png",
                "videoDuration", "15", "width", "10", "height", "10");
        TestServer.signUp("读者", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        click(root, "社区");
        click(root, "社区"); // a second tap on the tab shown keeps its page
        // Both rows load asynchronously, so the test polls until both texts are present.
        waitFor(() -> text(root, "今天天气真好") != null && text(root, "看我的视频") != null);
        assertEquals("15s", ((TextView) row(root, "看我的视频").findViewById(R.id.tv_video_time)).getText().toString());

        tap(row(root, "今天天气真好").findViewById(R.id.iv_zan));
        // row() is called inside the lambda, so each poll reads the row view the list holds at
        // that moment.
        waitFor(() -> "1".equals(((TextView) row(root, "今天天气真好").findViewById(R.id.tv_zan_count)).getText().toString()));
        // The like must also be recorded in the server's list, not just shown on the row.
        assertTrue(post("getDynamicList", "queryKey", "true", "page", "1", "pageSize", "20").contains("\"likeNumber\":1"));

        View item = row(root, "今天天气真好");
        // Clears the starts queued while the main screen was built, so the next pop belongs to the
        // row tap.
        shadowOf(main).clearNextStartedActivities();
        tap(item);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunitySpecificActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(post("getDynamicDetail", "dynamicId", page.getStringExtra("dynamicId")).contains("今天天气真好"));
        // The first cell of the picture grid opens the image viewer; the same row's iv_liao opens
        // chat.
        tap(((NineGridImageView) item.findViewById(R.id.gride_imgage_view)).getChildAt(0));
        assertEquals(ImageViewerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(item.findViewById(R.id.iv_liao));
        assertEquals(ChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(((NineGridImageView) row(root, "看我的视频").findViewById(R.id.gride_vido_view)).getChildAt(0));
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerVideoActivity.class.getName(), player.getComponent().getClassName());

        // Choosing the second sub-tab must move the community fragment's pager to page 1, whose
        // circle list also shows the video post.
        click(root, "朋友圈");
        NewCommunityFragment community = null;
        // The fragment is found by type among the main screen's fragments; if there are several,
        // the last one wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof NewCommunityFragment) community = (NewCommunityFragment) f;
        assertEquals(1, community.viewpager.getCurrentItem());
        assertTrue(text(community.circleRecycler, "看我的视频") != null);
        tap(main.findViewById(R.id.iv_camera));
        // The hint fragment appears only after the tap is handled, so the test waits for the tag
        // lookup to find it.
        waitFor(() -> hint(main) != null);
        tap(hint(main).getDialog().findViewById(R.id.tv_publish_img));
        Intent publish = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishCommunityActivity.class.getName(), publish.getComponent().getClassName());
        // The default passed is true, so only an explicit false from the picture option passes the
        // check.
        assertFalse(publish.getBooleanExtra("isVideo", true));
    }

    @Test
    public void aWomanPublishesOnceCertifiedOrVip() throws Exception {
        String userId = TestServer.signUp("新人", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.getWindow().getDecorView(), "社区");
        tap(main.findViewById(R.id.iv_camera));
        // Without certification or VIP, the camera opens AttestationDialog rather than the hint.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AttestationDialog);
        shadowOf(main).clearNextStartedActivities();
        // Confirming the dialog opens CertificationActivity, and no hint fragment is added.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_commint));
        assertEquals(CertificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hint(main) == null);

        // Once the store marks the user VIP, the same camera tap reaches the publish hint without
        // certification.
        TestServer.get().store().setVip(userId, 30);
        tap(main.findViewById(R.id.iv_camera));
        waitFor(() -> hint(main) != null);
    }

    /**
     * Looks up the hint under the tag PublishHintFragment.class.toString(); returns null while
     * none is added.
     */
    private static PublishHintFragment hint(MainActivity main) {
        return (PublishHintFragment) main.getSupportFragmentManager().findFragmentByTag(PublishHintFragment.class.toString());
    }
}
