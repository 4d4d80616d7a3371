/*
 * Drives a host's private album from end to end in Robolectric. The host uploads two photos and
 * deletes one of them. A second user then fails to buy the remaining photo for lack of coins, buys
 * it once coins are set, and opens it. album finds the list inside the profile's pager tab, and
 * photos counts its adapter data; both rely on the waiting, tapping and layout helpers from
 * ProfileTests. Each step checks the UI against the test server's records, so the steps must run
 * in order on the same server state.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.ui.fragment.PicFragment;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.gartatix.ml.ui.activity.ProfileTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Private photos in a profile's album tab: upload, delete, buy and view. */
@RunWith(RobolectricTestRunner.class)
public class PrivatePicJobsTest {

    /**
     * Moves the pager to its third page, then polls the fragment manager until a PicFragment has a
     * view whose list holds data; the one-slot array carries the list out of the lambda. The
     * closing layout creates the rows, so getChildAt returns cells.
     */
    private static RecyclerView album(MyInfoActivity screen) throws Exception {
        ((ViewPager) screen.findViewById(R.id.vp_container)).setCurrentItem(2);
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof PicFragment && f.getView() != null) list[0] = f.getView().findViewById(R.id.rv);
            }
            return list[0] != null && photos(list[0]) > 0;
        });
        layout(list[0]);
        return list[0];
    }

    /** The album's cells, the add cell included (the adapter counts its load-more footer too). */
    private static int photos(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    @Test
    public void aHostUploadsAndDeletesPrivatePhotosAndAnotherUserBuysOne() throws Exception {
        String host = signIn("私照主播", 2);
        // Marks the account as a host on the server; the refresh that follows loads that status
        // into the app.
        account(host).isHost = 1;
        refreshUserInfo();
        grantCameraStorage();
        MyInfoActivity own = ProfileJobsTest.profile(host);
        RecyclerView pics = album(own);
        // One cell shows before any upload and three after two uploads, so the add cell is counted
        // along with the photos.
        assertEquals(1, photos(pics));
        click(pics.getChildAt(0));
        Intent intent = shadowOf(own).getNextStartedActivity();
        UploadPicActivity upload = Robolectric.buildActivity(UploadPicActivity.class, intent).setup().get();
        click(upload, R.id.rl_add);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent select = shadowOf(upload).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture(upload, "p1.jpg").getPath());
        paths.add(picture(upload, "p2.jpg").getPath());
        // Answers the picker the way a finished selection would, with the paths of two freshly
        // written JPEG files.
        shadowOf(upload).receiveResult(select, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        click(upload, R.id.tv_submit);
        waitFor(upload::isFinishing);
        assertEquals(2, api("privatePhoto/" + host).getAsJsonArray().size());
        waitFor(() -> photos(pics) == 3);

        // The new rows need a fresh layout before cell 1, the first photo after the add cell that
        // started the upload, can be long-pressed.
        layout(pics);
        pics.getChildAt(1).performLongClick();
        // A menu option and then a confirm dialog; the server's count for the host drops from two
        // to one.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除照片");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        waitFor(() -> photos(pics) == 2);
        assertEquals(1, api("privatePhoto/" + host).getAsJsonArray().size());

        String viewer = signIn("偷看", 1);
        RecyclerView locked = album(ProfileJobsTest.profile(host));
        MyInfoActivity screen = (MyInfoActivity) locked.getContext();
        // the price comes in its own request beside the photos, and a tap before it shows none
        waitFor(() -> {
            click(locked.getChildAt(0));
            if (clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册照片20金币/张，是否偷看？")) return true;
            ShadowDialog.getLatestDialog().dismiss();
            return false;
        });
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的金币余额不足"));

        // 30 coins cover the 20-coin price, leaving the 10 asserted below.
        TestServer.get().store().setCoins(viewer, 30);
        click(locked.getChildAt(0));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> ((PrivatePicBean) ((BaseQuickAdapter) locked.getAdapter()).getData().get(0)).getIsBuy() == 1);
        assertEquals(10, account(viewer).deposit);
        // Drops the earlier started intents, so the next one read is the one started by the tap on
        // the bought photo.
        shadowOf(screen).clearNextStartedActivities();
        click(locked.getChildAt(0));
        assertEquals(ImageViewerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
