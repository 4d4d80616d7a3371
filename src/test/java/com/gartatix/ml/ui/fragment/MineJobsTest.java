/*
 * Exercises both profile tabs against the test server through the ProfileTests helpers:
 * Mine3Fragment inside MainActivity, and the older MineFragment hosted alone in a bare
 * FragmentActivity. Each test seeds the server account, builds the screen, waits until server data
 * reaches the views, then clicks entries and checks either the next started activity or the
 * account stored on the server. text reads a TextView by id from the page.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.ui.activity.CallSettingActivity;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.MyPrivatePicActivity;
import com.gartatix.ml.ui.activity.VisitorActivity;
import com.gartatix.ml.ui.activity.VipCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.gartatix.ml.ui.activity.ProfileTests.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab (Mine3Fragment in the main screen): the user, the wallet, sign-in and the grid of entries. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Test
    public void theProfileTabShowsTheUserWalletAndSignInAndOpensItsEntries() throws Exception {
        String me = signIn("我自己", 1);
        // Balances are set on the server before the activity is built, so the wallet should read
        // "123" coins and "45" diamonds.
        TestServer.get().store().setCoins(me, 123);
        TestServer.get().store().setDiamonds(me, 45);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(main.getWindow().getDecorView(), "我的");
        // The last Mine3Fragment in the manager is kept; if none is attached, mine stays null and
        // getView below throws.
        Mine3Fragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Mine3Fragment) mine = (Mine3Fragment) f;
        }
        View page = mine.getView();
        waitFor(() -> "123".equals(text(page, R.id.tv_gold)));
        assertEquals("45", text(page, R.id.tv_diamond));
        waitFor(() -> "我自己".equals(text(page, R.id.tv_name)));
        assertEquals("ID:" + me, text(page, R.id.tv_id));
        ImageView sign = page.findViewById(R.id.iv_sign);
        // Before signing in for the day the icon is visible and made from sign_no; clicking "签到"
        // in the dialog switches it to sign_yes.
        waitFor(() -> sign.getVisibility() == View.VISIBLE
                && shadowOf(sign.getDrawable()).getCreatedFromResId() == R.mipmap.sign_no);
        // Cleared so getLatestDialog returns the dialog opened by this click rather than an
        // earlier one.
        ShadowDialog.reset();
        click(sign);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // clickText is polled until the "签到" text exists in the dialog and has been clicked.
        waitFor(() -> clickText(dialog, "签到"));
        waitFor(() -> shadowOf(sign.getDrawable()).getCreatedFromResId() == R.mipmap.sign_yes);

        RecyclerView grid = page.findViewById(R.id.rv);
        // Eight entries are expected; layout creates the child views so getChildAt works, with
        // child 0 opening VipCenterActivity and child 4 CallSettingActivity.
        assertEquals(8, grid.getAdapter().getItemCount());
        layout(grid);
        click(grid.getChildAt(0));
        assertEquals(VipCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(grid.getChildAt(4));
        assertEquals(CallSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(page.findViewById(R.id.ll_header));
        assertEquals(MyInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOlderProfileTabSwitchesCallsAndOpensTheListsAndPrivatePhotos() throws Exception {
        String me = signIn("旧我的", 2);
        // commitNow attaches MineFragment at once, so its views can be found on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        View page = host.findViewById(R.id.tv_fangke).getRootView();
        ImageView call = page.findViewById(R.id.iv_isReceiveCall);
        waitFor(() -> ("我的ID:" + me).equals(text(page, R.id.tv_myId)));
        // Calls start switched on; one click on ll_receiveCall shows slidebtn_close and stores
        // isCall 2, the video row stores isVideo 2, and a second call click restores isCall 1.
        assertEquals(R.mipmap.slidebtn_open, shadowOf(call.getDrawable()).getCreatedFromResId());
        click(page.findViewById(R.id.ll_receiveCall));
        waitFor(() -> shadowOf(call.getDrawable()).getCreatedFromResId() == R.mipmap.slidebtn_close);
        assertEquals(2, account(me).isCall);
        click(page.findViewById(R.id.ll_receiveVideo));
        waitFor(() -> account(me).isVideo == 2);
        click(page.findViewById(R.id.ll_receiveCall));
        waitFor(() -> account(me).isCall == 1);

        // The concern and fans entries start the same kind of screen, told apart by the "type"
        // extra: 1 and 2.
        click(page.findViewById(R.id.tv_concern));
        assertEquals(1, shadowOf(host).getNextStartedActivity().getIntExtra("type", 0));
        click(page.findViewById(R.id.tv_fans));
        assertEquals(2, shadowOf(host).getNextStartedActivity().getIntExtra("type", 0));
        click(page.findViewById(R.id.tv_fangke));
        assertEquals(VisitorActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        click(page.findViewById(R.id.tv_sizhao));
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Camera and storage permissions are granted before the photo screen is built.
        grantCameraStorage();
        MyPrivatePicActivity photos = Robolectric.buildActivity(MyPrivatePicActivity.class, intent).setup().get();
        // The top bar's right button opens a sheet; "从相册选择" starts a picker whose result returns
        // two picture paths under "select_result".
        click(photos, R.id.layout_topbar_tv_right);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent select = shadowOf(photos).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture(photos, "m1.jpg").getPath());
        paths.add(picture(photos, "m2.jpg").getPath());
        shadowOf(photos).receiveResult(select, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        RecyclerView list = photos.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The server's privatePhoto list must match the screen: 2 after the upload, 1 after
        // deleting the first photo by long click.
        assertEquals(2, api("privatePhoto/" + me).getAsJsonArray().size());
        layout(list);
        list.getChildAt(0).performLongClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, api("privatePhoto/" + me).getAsJsonArray().size());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
