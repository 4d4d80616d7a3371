/*
 * Drives the wallet, VIP, gold, withdrawal, gift, red packet and grade screens against the test
 * server, and checks the screens along with the store's accounts and orders. Tests sign up through
 * signedIn, seed balances in the store, and open screens with start. Every controller goes into
 * started so that the @After hook can end it. Payment is split in two: the test sets PayTask's
 * status and taps recharge, then completeOrder completes the new order in the store before waitFor
 * lets the app see the answer. The static helpers are shared with the gift screens' tests.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.Store;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wallet, VIP and grade screens driven against the API server stand-in: buying VIP and gold, the
 * balances, the bill history, withdrawing, received gifts, red packets and the grade pages.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * The list is static, so it also gathers screens that other classes open through start;
     * closeScreens empties it after ending each one.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void unpaid() {
        // Every test ends with PayTask's status back at 4000 and its screens destroyed, so a
        // status of 9000 or a live activity does not carry into the next test.
        PayTask.setResultStatus("4000");
        closeScreens();
    }

    @Test
    public void buyVip() throws Exception {
        signedIn("vip buyer", 1);
        VipCenterActivity activity = start(VipCenterActivity.class, new Intent());
        RecyclerView prices = activity.findViewById(R.id.rv_price);
        // There are three price rows; paying for row 0 leaves the VIP label reading 剩余30天.
        waitFor(() -> prices.getAdapter().getItemCount() == 3);
        clickRow(prices, 0);
        PayTask.setResultStatus("9000");
        // The order count before paying tells completeOrder where the new order is: with n orders
        // before, it is at index n.
        int orders = store().orderIds().size();
        activity.findViewById(R.id.tv_recharge).performClick();
        completeOrder(orders);
        TextView days = activity.findViewById(R.id.tv_isvip);
        waitFor(() -> days.getVisibility() == View.VISIBLE);
        assertEquals("剩余30天", days.getText().toString());
    }

    @Test
    public void buyGold() throws Exception {
        signedIn("gold buyer", 1);
        MyPurseActivity2 purse = start(MyPurseActivity2.class, new Intent().putExtra("type", 1));
        RecyclerView prices = purse.findViewById(R.id.rv_gold);
        TextView gold = purse.findViewById(R.id.tv_mygold);
        // There are four gold rows and a starting balance of 0; paying for row 1 brings the
        // balance to 300.
        waitFor(() -> prices.getAdapter().getItemCount() == 4 && "0".equals(gold.getText().toString()));
        clickRow(prices, 1);
        PayTask.setResultStatus("9000");
        int orders = store().orderIds().size();
        purse.findViewById(R.id.tv_recharge).performClick();
        completeOrder(orders);
        waitFor(() -> "300".equals(gold.getText().toString()));
    }

    @Test
    public void weChatPayNeedsTheApp() throws Exception {
        signedIn("wechat payer", 1);
        MyPurseActivity2 purse = start(MyPurseActivity2.class, new Intent().putExtra("type", 1));
        RecyclerView prices = purse.findViewById(R.id.rv_gold);
        waitFor(() -> prices.getAdapter().getItemCount() == 4);
        // Choosing the WeChat icon before recharging ends in the toast 请先安装微信, since no WeChat app
        // is installed under Robolectric.
        click(purse.findViewById(R.id.iv_wx));
        click(purse.findViewById(R.id.tv_recharge));
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void balancesOfGoldAndDiamonds() throws Exception {
        String me = signedIn("balance owner", 1);
        // Coins and diamonds are set straight in the store, and the purse must show 120 and 35.
        store().setCoins(me, 120);
        store().setDiamonds(me, 35);
        MyPurseActivity purse = start(MyPurseActivity.class, new Intent());
        TextView gold = purse.findViewById(R.id.tv_gold);
        TextView diamonds = purse.findViewById(R.id.tv_diamond);
        waitFor(() -> "120".equals(gold.getText().toString()) && "35".equals(diamonds.getText().toString()));
        click(purse.findViewById(R.id.tv_recharge));
        assertEquals(BuyGoldActivity.class.getName(), shadowOf(purse).getNextStartedActivity().getComponent().getClassName());
        // only a host may withdraw; anyone else is offered certification
        click(purse.findViewById(R.id.tv_tixian));
        assertNull(shadowOf(purse).getNextStartedActivity());
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您暂未认证，认证后可提现"));
    }

    @Test
    public void billHistory() throws Exception {
        signedIn("bill owner", 1);
        int orders = store().orderIds().size();
        // The pay request is posted with the user's token and its order completed before the purse
        // opens. The history then shows the top-up as 充值, +60金币.
        post(token(), "pay", "payType", "1", "contentType", "1", "contentId", "1", "versionNum", "1", "phoneSystem", "1");
        completeOrder(orders);
        MyPurseActivity2 purse = start(MyPurseActivity2.class, new Intent().putExtra("type", 1));
        click(purse.findViewById(R.id.layout_topbar_tv_right));
        PurseHistoryActivity history = start(PurseHistoryActivity.class, shadowOf(purse).getNextStartedActivity());
        RecyclerView rows = history.findViewById(R.id.rv_history);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals("充值", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("+60金币", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void withdrawAndItsHistory() throws Exception {
        String me = signedIn("withdrawer", 2);
        store().setDiamonds(me, 2500);
        WithdrawActivity withdraw = start(WithdrawActivity.class, new Intent());
        // 2500 diamonds show as 250.00, ten diamonds to a yuan; 1999 in withdrawNeeds200 gives
        // 199.90 the same way.
        waitFor(() -> "250.00".equals(((TextView) withdraw.findViewById(R.id.tv_money)).getText().toString()));
        click(withdraw.findViewById(R.id.tv_tixian));
        Withdraw2Activity account = start(Withdraw2Activity.class, shadowOf(withdraw).getNextStartedActivity());
        ((EditText) account.findViewById(R.id.et_alipay)).setText("13900001111");
        ((EditText) account.findViewById(R.id.et_name)).setText("张三");
        // enough diamonds for two: a second tap 0.1 s later must not withdraw the money again
        // (frames run with the clock, else the loading spinner's would run it on to the answer)
        store().setDiamonds(me, 5000);
        ShadowChoreographer.setPaused(true);
        // Each touch is followed by 0.1 s of looper time with frames paused.
        touch(account.findViewById(R.id.tv_tixian));
        touch(account.findViewById(R.id.tv_tixian));
        ShadowChoreographer.setPaused(false);
        // Unpausing and idling for one frame delay lets the held frames run before the wait for
        // the screen to finish.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        waitFor(account::isFinishing);
        // Extra type 2 opens the purse on page 1.
        MyPurseActivity2 purse = start(MyPurseActivity2.class, new Intent().putExtra("type", 2));
        assertEquals(1, ((ViewPager) purse.findViewById(R.id.vp_purse)).getCurrentItem());
        click(purse.findViewById(R.id.layout_topbar_tv_right));
        WithdrawHistoryActivity history = start(WithdrawHistoryActivity.class, shadowOf(purse).getNextStartedActivity());
        RecyclerView rows = history.findViewById(R.id.rv);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals("250.00元", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
        assertEquals("待审核", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        // With 5000 diamonds before and 2500 after, exactly one 250.00 withdrawal, awaiting
        // review, was made.
        assertEquals(2500, store().account(me).diamond);
    }

    @Test
    public void withdrawNeeds200() throws Exception {
        String me = signedIn("small earner", 2);
        store().setDiamonds(me, 1999);
        WithdrawActivity withdraw = start(WithdrawActivity.class, new Intent());
        waitFor(() -> "199.90".equals(((TextView) withdraw.findViewById(R.id.tv_money)).getText().toString()));
        click(withdraw.findViewById(R.id.tv_tixian));
        // Below 200 yuan, tapping withdraw starts nothing and shows the limit dialog instead.
        assertNull(shadowOf(withdraw).getNextStartedActivity());
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "金额未满200元，尚不可提现"));
    }

    @Test
    public void receivedGifts() throws Exception {
        String fan = TestServer.signUp("generous fan", 1);
        // The token is read right after the fan signs up; signing up the receiver next replaces
        // the stored one.
        String fanToken = token();
        store().setCoins(fan, 1000);
        String me = signedIn("gift receiver", 2);
        // Three of gift 1 are sent, then one of gift 4. The list shows the later gift first, so x1
        // comes before x3.
        post(fanToken, "giftSpend", "outUserId", fan, "inUserId", me, "giftId", "1", "num", "3");
        post(fanToken, "giftSpend", "outUserId", fan, "inUserId", me, "giftId", "4", "num", "1");
        GiftListActivity gifts = start(GiftListActivity.class, new Intent().putExtra("userId", me).putExtra("nickname", "gift receiver"));
        RecyclerView rows = gifts.findViewById(R.id.rv_history);
        waitFor(() -> rows.getChildCount() >= 2);
        assertEquals("x1", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        assertEquals("x3", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void sendRedPacket() throws Exception {
        String peer = TestServer.signUp("packet receiver", 2);
        String me = signedIn("packet sender", 1);
        store().setCoins(me, 150);
        RedPacketActivity packet = start(RedPacketActivity.class, new Intent().putExtra("userId", peer));
        waitFor(() -> "150".equals(((TextView) packet.findViewById(R.id.tv_my_money)).getText().toString()));
        ((EditText) packet.findViewById(R.id.et_red_packet_number)).setText("100");
        click(packet.findViewById(R.id.bt_send_red_packet));
        waitFor(packet::isFinishing);
        // Sending 100 of 150 coins leaves a deposit of 50, so the second send of 100 is short.
        assertEquals(50, store().account(me).deposit);
        // short of coins: the server's "20001" opens the buy-gold dialog
        RedPacketActivity again = start(RedPacketActivity.class, new Intent().putExtra("userId", peer));
        ((EditText) again.findViewById(R.id.et_red_packet_number)).setText("100");
        click(again.findViewById(R.id.bt_send_red_packet));
        // The buy-gold dialog is recognised by its iv_buy view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_buy) != null);
    }

    @Test
    public void gradePages() throws Exception {
        String fan = TestServer.signUp("grade fan", 1);
        String fanToken = token();
        store().setCoins(fan, 100);
        String me = TestServer.signUp("grade owner", 2);
        post(fanToken, "giftSpend", "outUserId", fan, "inUserId", me, "giftId", "3", "num", "1");
        // fetchUser runs after the gift, so the owner's user info already includes it when
        // GradeActivity reads it.
        fetchUser();
        GradeActivity grades = start(GradeActivity.class, new Intent());
        RecyclerView rows = grades.findViewById(R.id.rcy_charm_value);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
        // The charm page shows 50/100 with five grade rows. The page opened with type "hao" shows
        // 0/100 under 当前壕等级.
        assertEquals("50/100", ((TextView) grades.findViewById(R.id.tv_show_value)).getText().toString());
        assertEquals("当前魅等级", ((TextView) grades.findViewById(R.id.tv_now_grade)).getText().toString());
        CharmValueActivity2 wealth = start(CharmValueActivity2.class, new Intent().putExtra("type", "hao"));
        RecyclerView wealthRows = wealth.findViewById(R.id.rcy_charm_value);
        waitFor(() -> wealthRows.getAdapter() != null && wealthRows.getAdapter().getItemCount() == 5);
        assertEquals("0/100", ((TextView) wealth.findViewById(R.id.tv_show_value)).getText().toString());
        assertEquals("当前壕等级", ((TextView) wealth.findViewById(R.id.tv_now_grade)).getText().toString());
    }

    // ---- shared with the gift screens' tests ----

    /** Runs the main looper until done holds; HTTP answers arrive from other threads (at most 10 s). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of 20 ms make about 10 s. The final assertTrue checks done once more,
        // so a condition met on the last idle still passes.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    /** Starts a screen as the system does; closeScreens ends it, so that it hears no later test's events. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // The controller is kept after setup has brought the screen to resumed, so closeScreens
        // can end it.
        started.add(controller);
        return controller.get();
    }

    public static void closeScreens() {
        for (ActivityController<?> controller : started) {
            // Screens are ended in lifecycle order, pause, stop, destroy, then the list is cleared
            // so the next test starts with none.
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** Clicks a view and runs the main looper, as a user's next tap comes after. */
    public static void click(View view) {
        view.performClick();
        // Idling runs what the click posted, so the effects are in place before the next action.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with a finger, which a disabled view ignores, and runs the main looper for 0.1 s. */
    public static void touch(View view) {
        // Down and up go through touch dispatch, unlike performClick, so a disabled view gets no
        // click from them.
        ChatTestSupport.touch(view, MotionEvent.ACTION_DOWN);
        ChatTestSupport.touch(view, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A new user, signed in, with the user info that the main screen fetches after sign-in. */
    public static String signedIn(String nickName, int sex) throws Exception {
        String userId = TestServer.signUp(nickName, sex);
        // The user info is fetched as soon as the user signs up, which is what the main screen
        // would do next.
        fetchUser();
        return userId;
    }

    public static void fetchUser() throws Exception {
        // A one-element array gives the callback a flag the wait lambda can read. onFail throws an
        // AssertionError carrying the server's message.
        final boolean[] done = {false};
        UserManager.fetchUserInfo(new UserManager.UserInfoCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFail(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        waitFor(() -> done[0]);
    }

    public static Store store() throws IOException {
        return TestServer.get().store();
    }

    public static String token() {
        // Reads the token SpUtils holds for the user signed in last, or "" when there is none.
        return (String) SpUtils.get("x-auth-token", "");
    }

    /**
     * The payment provider's notice for the order made after the given number of orders; waits
     * for it without running the main looper, so the app sees the payment's answer only after.
     */
    public static void completeOrder(int orders) throws Exception {
        // Polls every 20 ms, for up to 500 rounds, until the store holds more than orders ids,
        // without idling the looper. It then completes the id at index orders, e.g. with 3 orders
        // before, the one at index 3.
        for (int i = 0; i < 500 && store().orderIds().size() == orders; i++) {
            Thread.sleep(20);
        }
        store().completeOrder(store().orderIds().get(orders));
    }

    /** Posts a form to the server stand-in as the user of the token; gives the answer's body. */
    public static String post(String token, String path, String... form) throws IOException {
        // form is read in name and value pairs: form[0] with form[1], form[2] with form[3], and so
        // on.
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        // The token goes in the x-auth-token header. try-with-resources closes the response once
        // its body has been read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(TestServer.get().baseUrl() + path)
                .header("x-auth-token", token).post(body.build()).build()).execute()) {
            return response.body().string();
        }
    }

    /** Clicks a row of a list, laying the list out first where no layout pass has run. */
    public static void clickRow(RecyclerView list, int position) {
        // A holder exists only for laid-out positions. When it is missing, the list is measured at
        // exactly 480×800 and laid out once, then the holder is looked up again.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
        }
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The view showing the text, or null. */
    public static View withText(View view, String text) {
        // Searches depth-first, checking the view itself and then its children in order, and
        // returns the first match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
