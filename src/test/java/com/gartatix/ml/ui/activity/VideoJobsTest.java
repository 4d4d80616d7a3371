/*
 * Walks the video screens against the test server. It covers the VIP grid into VipVideoActivity
 * with like, follow, comment and call; a user's videos into VideoPlayerActivity;
 * PlayerVideoActivity's pause and resume; MyVideoActivity's list and delete; and posting then
 * deleting from MyPicVideoActivity's video tab. Steps wait with CommunityTestSupport.waitFor for
 * views or player states that asynchronous answers change, then read the server back with get to
 * confirm the change was stored. Each screen opened by a tap is built from the intent the previous
 * screen started.
 */
package com.gartatix.ml.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.view.dialog.CommentDialogFragment;
import com.gartatix.ml.view.dialog.CommentInputDialogFragment;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.gartatix.ml.ui.CommunityTestSupport.click;
import static com.gartatix.ml.ui.CommunityTestSupport.get;
import static com.gartatix.ml.ui.CommunityTestSupport.post;
import static com.gartatix.ml.ui.CommunityTestSupport.signIn;
import static com.gartatix.ml.ui.CommunityTestSupport.tap;
import static com.gartatix.ml.ui.CommunityTestSupport.text;
import static com.gartatix.ml.ui.CommunityTestSupport.video;
import static com.gartatix.ml.ui.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP video list, the video page, a user's videos, my videos and the players. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    @Test
    public void vipVideoListOpensTheVideoPageThatPlaysLikesFollowsCommentsAndCalls() throws Exception {
        String userId = signIn("影迷", 1);
        // The user is made VIP for 30 days before the list loads. The first row's nickname is kept
        // to check the video page and the follow list.
        TestServer.get().store().setVip(userId, 30);
        VipVideoListActivity list = Robolectric.buildActivity(VipVideoListActivity.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.rcy_community);
        waitFor(() -> grid.getChildCount() > 0 && grid.getChildAt(0).findViewById(R.id.tv_nickname) != null);
        String nickName = ((TextView) grid.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString();
        tap(grid.getChildAt(0));
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(VipVideoActivity.class.getName(), opened.getComponent().getClassName());

        VipVideoActivity page = Robolectric.buildActivity(VipVideoActivity.class, opened).setup().get();
        // Playback must reach CURRENT_STATE_PLAYING by itself, with the start icon hidden.
        waitFor(() -> page.videoPlayer.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals(View.GONE, page.ivIconStart.getVisibility());
        assertEquals(nickName, page.tvNickname.getText().toString());

        // The expected count is the shown count plus one, e.g. 7 becomes 8. The grid row shows the
        // same count afterwards, so the like reaches the list too.
        String liked = String.valueOf(Integer.parseInt(page.tvZanNum.getText().toString()) + 1);
        tap(page.llZan);
        waitFor(() -> liked.equals(page.tvZanNum.getText().toString()));
        assertEquals(liked, ((TextView) grid.getChildAt(0).findViewById(R.id.tv_zan_num)).getText().toString());
        tap(page.ivConcern);
        // Following hides ivConcern, and the server's follow/list then contains the nickname.
        waitFor(() -> page.ivConcern.getVisibility() == View.GONE);
        assertTrue(get("follow/list").contains(nickName));

        tap(page.llComment);
        // The comment dialog is added with an empty tag, so it is looked up by "".
        CommentDialogFragment comments = (CommentDialogFragment) page.getSupportFragmentManager().findFragmentByTag("");
        tap(comments.getView().findViewById(R.id.tv_test));
        CommentInputDialogFragment input = (CommentInputDialogFragment) page.getSupportFragmentManager().findFragmentByTag("CommentInputDialogFragment");
        EditText edit = input.getDialog().findViewById(R.id.et_input);
        edit.setText("好看");
        // IME_ACTION_SEND sends the comment; then tvComment reads 1 and the dialog shows 好看.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> "1".equals(page.tvComment.getText().toString()));
        assertTrue(text(comments.getView(), "好看") != null);

        // Earlier starts are cleared so that the next read is the start made by ivVideo, which
        // must be VideoChatActivity.
        shadowOf(page).clearNextStartedActivities();
        tap(page.ivVideo);
        assertEquals(VideoChatActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUsersVideosOpenInThePlayerAndTheCommunityPlayerPausesAndResumes() throws Exception {
        signIn("看客", 1);
        UserVideoActivity videos = Robolectric.buildActivity(UserVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserVideoActivity.class).putExtra("userId", "200002").putExtra("nickname", "糖糖")).setup().get();
        waitFor(() -> videos.rvMyvideo.getChildCount() > 0);
        tap(videos.rvMyvideo.getChildAt(0));
        Intent opened = shadowOf(videos).getNextStartedActivity();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, opened).setup().get();
        waitFor(() -> player.videoPlayer.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        // The player opened from user 200002's list keeps ivDelete hidden.
        assertEquals(View.GONE, player.ivDelete.getVisibility());

        String base = TestServer.get().baseUrl();
        // The community player gets its cover and video URLs from extras, and the wait ends once
        // ivVideoImg is gone.
        PlayerVideoActivity community = Robolectric.buildActivity(PlayerVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PlayerVideoActivity.class).putExtra("imgUrl", base + "seed/cover1.png").putExtra("videourl", base + "seed/video1.mp4")).setup().get();
        waitFor(() -> community.ivVideoImg.getVisibility() == View.GONE);
        // Tapping the player shows ivPlayer, and tapping ivPlayer hides it again.
        tap(community.flPlayer);
        assertEquals(View.VISIBLE, community.ivPlayer.getVisibility());
        tap(community.ivPlayer);
        assertEquals(View.GONE, community.ivPlayer.getVisibility());
    }

    @Test
    public void myVideosListsMineAndDeletesOne() throws Exception {
        signIn("up主", 2);
        String base = TestServer.get().baseUrl();
        // Two public videos are posted before the screen opens. After row 0 is deleted the server
        // keeps 一 but not 二, so row 0 held the later post.
        post("video", "coverUrl", base + "seed/cover1.png", "vidUrl", base + "seed/video1.mp4", "describe", "一", "isSecret", "false");
        post("video", "coverUrl", base + "seed/cover2.png", "vidUrl", base + "seed/video2.mp4", "describe", "二", "isSecret", "false");
        MyVideoActivity mine = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        waitFor(() -> mine.rvMyvideo.getChildCount() == 2);
        tap(mine.rvMyvideo.getChildAt(0).findViewById(R.id.iv_pic));
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        tap(mine.rvMyvideo.getChildAt(0).findViewById(R.id.iv_delete));
        // Deleting asks first; 确定删除 in the latest dialog confirms.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除");
        waitFor(() -> mine.rvMyvideo.getChildCount() == 1);
        String left = get("video/" + UserManager.getInstance().getUserId() + "/1-18");
        assertTrue(left, left.contains("\"describe\":\"一\"") && !left.contains("\"describe\":\"二\""));
    }

    @Test
    public void videoGalleryTabPostsAVideoAndDeletesItByLongPress() throws Exception {
        String userId = signIn("相册主", 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MyPicVideoActivity> host = Robolectric.buildActivity(MyPicVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPicVideoActivity.class).putExtra("type", 2)).setup();
        RecyclerView gallery = host.get().findViewById(R.id.rv);
        waitFor(() -> gallery.getChildCount() == 1);
        tap(gallery.getChildAt(0));
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PostVideosActivity.class.getName(), opened.getComponent().getClassName());

        PostVideosActivity post = Robolectric.buildActivity(PostVideosActivity.class, opened).setup().get();
        tap(post.ivCover);
        // Tapping the cover starts an activity for a result. It is answered with the file URI of a
        // 4096-byte clip from video(), then the description is set and the post is published.
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        File clip = video("gallery.mp4", 4096);
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        post.etDesc.setText("新视频");
        tap(post.findViewById(R.id.tv_publish));
        waitFor(post::isFinishing);

        // Pausing and resuming the host brings the new video in as child 1.
        host.pause().resume();
        waitFor(() -> gallery.getChildCount() == 2);
        assertTrue(get("video/" + userId + "/1-18").contains("新视频"));
        // A long press opens a menu. 删除视频 then asks once more, and 删除 confirms; the list drops
        // back to one child and the server no longer has the video.
        gallery.getChildAt(1).performLongClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除视频");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        waitFor(() -> gallery.getChildCount() == 1);
        assertTrue(!get("video/" + userId + "/1-18").contains("新视频"));
    }
}
