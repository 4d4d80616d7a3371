/*
 * Exercises the profile screen, both another user's and one's own, in Robolectric against the test
 * server. It covers the shown info and tabs, follow, blacklist and report, chat and call checks,
 * sending a gift, VIP-only cover editing, and buying private photos on the second profile screen.
 * Each test signs up fresh users through signIn, which leaves the newest one signed in, so the
 * order of the signIn calls decides who acts and whose profile is viewed. profile opens the screen
 * and waits until the name is filled; PrivatePicJobsTest reuses it. Results are checked both in
 * the UI and by querying the server with the signed-in user's token.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.ui.fragment.SendGiftFragment;
import com.gartatix.ml.ui.fragment.ToVipHintFragment;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.gartatix.ml.ui.activity.ProfileTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's profile (MyInfoActivity): info and tabs, follow, blacklist, report, chat, calls, gift, covers. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * A filled name is taken as the sign that the user's info has arrived, so callers can read the
     * rest of the screen.
     */
    static MyInfoActivity profile(String userId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class).putExtra("userId", userId);
        MyInfoActivity screen = Robolectric.buildActivity(MyInfoActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.tv_name);
        waitFor(() -> name.getText().length() > 0);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherUsersProfileShowsTheInfoAndTabsAndFollows() throws Exception {
        signIn("看客", 1);
        // 200002 is a user seeded on the test server; its nickname is the one asserted below.
        MyInfoActivity screen = profile("200002");
        assertEquals("糖糖", text(screen, R.id.tv_name));
        assertEquals("ID:200002", text(screen, R.id.tv_id));
        // Another user's profile has four tabs, shows the bottom action bar and hides the edit
        // button.
        assertEquals(4, ((ViewPager) screen.findViewById(R.id.vp_container)).getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_edit).getVisibility());

        click(screen, R.id.iv_concern);
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server reports isFollow 1 after following and 2 after unfollowing.
        assertEquals(1, api("userInfo/200002").getAsJsonObject().get("isFollow").getAsInt());
        click(screen, R.id.iv_concern);
        waitFor(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, api("userInfo/200002").getAsJsonObject().get("isFollow").getAsInt());
    }

    @Test
    public void blacklistAndReportFromTheProfile() throws Exception {
        String other = signIn("被拉黑", 2);
        // Signing in second makes this user the one acting on the other user's profile.
        signIn("拉黑", 1);
        MyInfoActivity screen = profile(other);
        click(screen, R.id.iv_more);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拉黑");
        waitFor(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, api("blacklist/" + other).getAsJsonArray().size());
        // Blacklisting reaches both the server's list and the NIM friend service.
        assertTrue(NIMClient.getService(FriendService.class).isInBlackList(other));
        click(screen, R.id.iv_more);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消拉黑");
        waitFor(() -> "取消拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, api("blacklist/" + other).getAsJsonArray().size());

        click(screen, R.id.tv_jubao);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        JuBaoActivity report = Robolectric.buildActivity(JuBaoActivity.class, intent).setup().get();
        // Submitting before a reason is chosen gives a toast and keeps the screen open.
        click(report, R.id.tv_submit);
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        RecyclerView reasons = report.findViewById(R.id.rv_reason);
        // The reasons arrive after the screen opens; layout then creates the row to tap.
        waitFor(() -> reasons.getAdapter().getItemCount() > 0);
        layout(reasons);
        click(reasons.getChildAt(0));
        click(report, R.id.tv_submit);
        waitFor(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatAndCallsCheckThePriceAndTheOthersSwitches() throws Exception {
        String robotId = signIn("机器人", 2);
        String me = signIn("打电话", 1);
        // 200005 is a seeded user; the test expects a video tap on it to be refused with a toast,
        // while a voice call goes through after the price dialog.
        MyInfoActivity screen = profile("200005");
        click(screen, R.id.ll_chat);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("200005", chat.getStringExtra("userId"));

        click(screen, R.id.iv_video);
        assertEquals("对方拒绝接受视频", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.ll_call);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog price = ShadowDialog.getLatestDialog();
        assertTrue(price.isShowing());
        // clickText doubles as a check that the dialog carries the 10-coins-per-minute message;
        // the tap on continue that follows starts VAChatActivity.
        assertTrue(clickText(price.getWindow().getDecorView(), "本次通话10金币/分钟\n是否继续通话？"));
        clickText(price.getWindow().getDecorView(), "继续");
        assertEquals(VAChatActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Map<String, Object> robot = new HashMap<>();
        robot.put("isRobot", 1);
        // Stores user info for robotId with an isRobot extension of 1 through NIM's UserService
        // before its profile is opened.
        UserService.putUserInfo(robotId, "机器人", null, robot);
        MyInfoActivity robotProfile = profile(robotId);
        click(robotProfile, R.id.ll_call);
        // A non-VIP caller gets the VIP hint fragment instead of a call; once VIP is set to 30 on
        // the server, the same tap shows the busy dialog.
        waitFor(() -> robotProfile.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ToVipHintFragment));
        TestServer.get().store().setVip(me, 30);
        click(robotProfile, R.id.ll_call);
        waitFor(() -> clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "对方正忙，请稍后再拨"));
    }

    @Test
    public void aGiftIsSentFromTheProfile() throws Exception {
        String host = signIn("收礼", 2);
        String me = signIn("送礼", 1);
        TestServer.get().store().setCoins(me, 1000);
        MyInfoActivity screen = profile(host);
        click(screen, R.id.ll_gift);
        // The sheet is found by its class's toString used as the tag; its pager's first page must
        // have children and gifts before the grid can be laid out and tapped.
        SendGiftFragment sheet = (SendGiftFragment) screen.getSupportFragmentManager().findFragmentByTag(SendGiftFragment.class.toString());
        ViewPager pages = sheet.getDialog().findViewById(R.id.vp_gift_show);
        waitFor(() -> pages.getChildCount() > 0 && ((RecyclerView) pages.getChildAt(0)).getAdapter().getItemCount() > 0);
        RecyclerView gifts = (RecyclerView) pages.getChildAt(0);
        layout(gifts);
        click(gifts.getChildAt(0));
        click(sheet.getDialog().findViewById(R.id.bt_give_gift));
        waitFor(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Starting from 1000 coins, any cost of the first gift lowers the deposit below 1000.
        assertTrue(account(me).deposit < 1000);
    }

    @Test
    public void ownProfileOffersEditingAndCoversOnlyToVips() throws Exception {
        String me = signIn("本人", 1);
        MyInfoActivity screen = profile(me);
        // On one's own profile the bottom bar is hidden, and the cover button leads to a VIP offer
        // until the account is VIP.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_bottom).getVisibility());
        click(screen, R.id.iv_edit);
        assertEquals(EditUserInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(screen, R.id.iv_editpic);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(clickText(dialog.getWindow().getDecorView(), "开通VIP"));
        assertEquals(VipCenterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        TestServer.get().store().setVip(me, 30);
        // Reloads the app's copy of the user so it sees the VIP status set on the server; the next
        // tap then opens MyCoverActivity instead of the dialog.
        refreshUserInfo();
        click(screen, R.id.iv_editpic);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyCoverActivity.class.getName(), intent.getComponent().getClassName());
        grantCameraStorage();
        MyCoverActivity covers = Robolectric.buildActivity(MyCoverActivity.class, intent).setup().get();
        RecyclerView list = covers.findViewById(R.id.rv);
        click(covers, R.id.rl_add);
        pick(covers, 3);
        // Worked counts: after three covers the list holds four items and the next picker allows
        // two more. After those two, the server holds five covers and the list five items. After
        // one is deleted, the server holds four and the list goes back to five items.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        click(covers, R.id.rl_add);
        Intent select = pick(covers, 2);
        // The allowed count is read under either of two extra names, falling back to -1 if neither
        // is set.
        assertEquals(2, select.getIntExtra("max_select_count", select.getIntExtra("EXTRA_MAX_COUNT", -1)));
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(5, api("user/coverUrl").getAsJsonArray().size());

        layout(list);
        click(list.getChildAt(0).findViewById(R.id.iv_delete));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除");
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, api("user/coverUrl").getAsJsonArray().size());
        waitFor(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void theOtherProfileScreenSellsItsPrivatePhotosAndOpensItsAlbum() throws Exception {
        String host = signIn("卖照片", 2);
        // The host's token is kept so the photo can still be deleted as the host after another
        // user signs in.
        String hostToken = token();
        // Adds one private photo for the host directly through the API and keeps its id for the
        // delete at the end.
        String photo = post("privatePhoto", "picUrl", TestServer.get().baseUrl() + "seed/cover2.png").getAsJsonObject().get("privateId").getAsString();
        String me = signIn("买照片", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userId", host);
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        waitFor(() -> "卖照片".equals(text(screen, R.id.tv_nickname)));
        RecyclerView pics = screen.findViewById(R.id.rv_privatepic);
        waitFor(() -> pics.getAdapter().getItemCount() == 1);
        layout(pics);
        click(pics.getChildAt(0));
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "(你将消耗20金币)"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The first confirm fails for lack of coins; with 50 coins, buying the 20-coin photo
        // leaves 30.
        waitFor(() -> clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "金币不足请充值"));

        TestServer.get().store().setCoins(me, 50);
        click(pics.getChildAt(0));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> screen.getUserPresenter().getPrivatePics().get(0).getIsBuy() == 1);
        assertEquals(30, account(me).deposit);
        // Clears earlier started intents, so the next one read is the viewer started by the tap on
        // the bought photo.
        shadowOf(screen).clearNextStartedActivities();
        click(pics.getChildAt(0));
        assertEquals(ImageViewerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        click(screen, R.id.tv_concern);
        waitFor(() -> "已关注".equals(text(screen, R.id.tv_concern)));
        assertEquals(1, api("userInfo/" + host).getAsJsonObject().get("isFollow").getAsInt());

        click(screen, R.id.ll_privatepic_more);
        // The album opens from the intent the more link starts, and its single photo opens the
        // viewer as well.
        UserPrivatePicActivity album = Robolectric.buildActivity(UserPrivatePicActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView albumPics = album.findViewById(R.id.rv_myvideo);
        waitFor(() -> albumPics.getAdapter().getItemCount() == 1);
        layout(albumPics);
        click(albumPics.getChildAt(0));
        assertEquals(ImageViewerActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());

        // the host deletes the photo; the album refreshed, as a pull on it does, shows none
        new OkHttpClient().newCall(new Request.Builder().url(TestServer.get().baseUrl() + "privatePhoto/" + host + "-" + photo)
                .header("x-auth-token", hostToken).delete().build()).execute().close();
        album.getPresenter().refresh();
        waitFor(() -> albumPics.getChildCount() == 0);
    }

    /**
     * Chooses the album option in the latest dialog and answers the picker with count fresh JPEGs
     * named c0.jpg onward in the cache directory. The names repeat across calls, so later files
     * overwrite earlier ones. Returns the picker intent so callers can read its limits.
     */
    private static Intent pick(Activity screen, int count) throws Exception {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent select = shadowOf(screen).getNextStartedActivity();
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        for (int i = 0; i < count; i++) paths.add(picture(screen, "c" + i + ".jpg").getPath());
        shadowOf(screen).receiveResult(select, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        return select;
    }

}
