/*
 * Publishes posts through PublishCommunityActivity in Robolectric: one with two pictures from the
 * image picker, and one with a single video picked through ACTION_PICK. open grants the storage
 * permission and builds the screen in picture or video mode, and picture writes a small PNG for
 * the picker's answer. Each test first publishes while TestServer.down is in force and expects the
 * latest dialog to close with the picks kept. It then publishes again and checks the server's post
 * list. The helpers for tapping, waiting and querying come from CommunityTestSupport.
 */
package com.gartatix.ml.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.util.pictureselect.MultiImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static com.gartatix.ml.ui.CommunityTestSupport.click;
import static com.gartatix.ml.ui.CommunityTestSupport.post;
import static com.gartatix.ml.ui.CommunityTestSupport.signIn;
import static com.gartatix.ml.ui.CommunityTestSupport.tap;
import static com.gartatix.ml.ui.CommunityTestSupport.video;
import static com.gartatix.ml.ui.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a post with pictures or with one video. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

    private static PublishCommunityActivity open(boolean isVideo) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(PublishCommunityActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PublishCommunityActivity.class).putExtra("isVideo", isVideo)).setup().get();
    }

    /**
     * Uses java.awt's ImageIO, available because Robolectric tests run on the JVM, to write a
     * blank 40x30 PNG into the app's cache directory.
     */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    @Test
    public void aPostWithPicturesIsUploadedAndPublished() throws Exception {
        String userId = signIn("摄影师", 1);
        PublishCommunityActivity publish = open(false);
        tap(publish.ivAdd);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // A fresh post allows up to nine pictures. After two are picked the list shows three
        // items, and the add cell at position 2 opens the picker with 9 - 2 = 7.
        assertEquals(9, picker.getIntExtra(MultiImageSelectorActivity.EXTRA_MAX_COUNT, 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("a.png"));
        picked.add(picture("b.png"));
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        waitFor(() -> publish.rcyAddImg.getAdapter().getItemCount() == 3);
        tap(publish.rcyAddImg.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fl_add_img));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        assertEquals(7, shadowOf(publish).getNextStartedActivityForResult().intent.getIntExtra(MultiImageSelectorActivity.EXTRA_MAX_COUNT, 0));

        publish.etInputContent.setText("两张照片");
        // While the down block is open, the publish must end with the dialog closed and all three
        // items still in the list. The next tap, outside the block, must finish the screen.
        try (AutoCloseable down = TestServer.down("ossKey")) {
            tap(publish.tvPublish);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(3, publish.rcyAddImg.getAdapter().getItemCount());
        tap(publish.tvPublish);
        waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        String mine = post("getDynamicList", "queryKey", userId, "page", "1", "pageSize", "20");
        assertTrue(mine, mine.contains("两张照片") && mine.contains("\"sourceType\":1"));
        // Splitting on the url key and subtracting one counts how often it occurs, here once per
        // picture.
        assertEquals(2, mine.split("dynamicSourceUrl\"").length - 1);
    }

    @Test
    public void aPostWithOneVideoOfAtMost50MbIsUploadedAndPublished() throws Exception {
        String userId = signIn("拍客", 1);
        PublishCommunityActivity publish = open(true);
        publish.etInputContent.setText("我的视频");
        tap(publish.tvPublish);
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());

        // 51 << 20 bytes is 51 MiB, just over the 50M limit the toast names.
        File big = video("big.mp4", 51L << 20);
        tap(publish.ivAdd);
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        tap(publish.tvPublish);
        assertEquals("视频超过50M，请重新选择", ShadowToast.getTextOfLatestToast());

        File clip = video("clip.mp4", 2048);
        // Only the small clip gets media info, a 12000 ms duration, which the post stores as
        // videoTime 12.
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(clip.getPath())) ? new ShadowMediaPlayer.MediaInfo(12000, 0) : null);
        // The same pick intent is answered again, this time with the small clip in place of the
        // oversized video.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        try (AutoCloseable down = TestServer.down("publishVideo")) {
            tap(publish.tvPublish);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        tap(publish.tvPublish);
        waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        String mine = post("getDynamicList", "queryKey", userId, "page", "1", "pageSize", "20");
        assertTrue(mine, mine.contains("我的视频") && mine.contains("\"sourceType\":2") && mine.contains("\"videoTime\":\"12\""));
    }
}
