/*
 * Shows each gift-related dialog or fragment either inside a bare FragmentActivity or inside the
 * real screen that opens it, and checks the effect both on screen and in TestServer's store. Tests
 * sign accounts up, set coin balances and drive the sheet through shown(), firstPage() and
 * chooseNumber(). They then compare the remaining deposit or diamond totals with what the chosen
 * gifts and packets must cost. Listener callbacks go into the got list, started screens are popped
 * from the host's shadow by assertStarted(), and toasts are read from ShadowToast. A host is
 * created before each test, and all screens are closed after it.
 */
package com.gartatix.ml.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.ui.activity.CommunitySpecificActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.MyPurseActivity2;
import com.gartatix.ml.ui.activity.VideoChatActivity;
import com.gartatix.ml.ui.activity.VipCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.gartatix.ml.ui.activity.WalletJobsTest.click;
import static com.gartatix.ml.ui.activity.WalletJobsTest.closeScreens;
import static com.gartatix.ml.ui.activity.WalletJobsTest.start;
import static com.gartatix.ml.ui.activity.WalletJobsTest.clickRow;
import static com.gartatix.ml.ui.activity.WalletJobsTest.post;
import static com.gartatix.ml.ui.activity.WalletJobsTest.signedIn;
import static com.gartatix.ml.ui.activity.WalletJobsTest.store;
import static com.gartatix.ml.ui.activity.WalletJobsTest.token;
import static com.gartatix.ml.ui.activity.WalletJobsTest.waitFor;
import static com.gartatix.ml.ui.activity.WalletJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gift sheet, red packets, the gift wall, the gift ranking and the top-up and VIP hints,
 * shown in a host activity as the screens that use them show them.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {

    /**
     * Collects listener callbacks; tests check that it stays empty when nothing may be sent.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * Created fresh for each test. Dialogs shown through its fragment manager and screens started
     * from it are read back through it.
     */
    private FragmentActivity host;

    @Before
    public void host() throws Exception {
        host = start(FragmentActivity.class, new Intent());
    }

    @After
    public void close() {
        closeScreens();
    }

    @Test
    public void sendGiftFromAProfile() throws Exception {
        String peer = TestServer.signUp("gift peer", 2);
        String me = signedIn("gift giver", 1);
        // With 100 coins and nine of the first gift, the final deposit of 10 means each of those
        // gifts costs 10 coins (100 - 9 × 10 = 10).
        store().setCoins(me, 100);
        MyInfoActivity profile = start(MyInfoActivity.class, new Intent().putExtra("userId", peer));
        waitFor(() -> "gift peer".equals(((TextView) profile.findViewById(R.id.tv_name)).getText().toString()));
        click(profile.findViewById(R.id.ll_gift));
        // The sheet belongs to the profile screen, so it is looked up in that screen's fragment
        // manager, not the host's.
        Dialog sheet = shown(profile, SendGiftFragment.class);
        // The sheet's balance text must show the 100 coins before a gift is chosen.
        waitFor(() -> "100".equals(((TextView) sheet.findViewById(R.id.tv_gift_money)).getText().toString()));
        clickRow(firstPage(sheet), 0);
        chooseNumber(profile, sheet, "9");
        click(sheet.findViewById(R.id.bt_give_gift));
        waitFor(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, store().account(me).deposit);
    }

    @Test
    public void sendGiftToAPost() throws Exception {
        TestServer.signUp("post author", 2);
        // Cuts the new post's id out of the JSON reply: replaceFirst keeps only the digits after
        // "dynamicId":, so {"dynamicId":7,...} gives "7".
        String post = post(token(), "publishPost", "content", "hello").replaceFirst(".*\"dynamicId\":(\\d+).*", "$1");
        String me = signedIn("post fan", 1);
        store().setCoins(me, 30);
        CommunitySpecificActivity page = start(CommunitySpecificActivity.class, new Intent().putExtra("dynamicId", post));
        TextView gifts = page.findViewById(R.id.tv_send_gitf_count);
        // A post with no gifts shows the empty-gift text before anything is sent.
        waitFor(() -> "还没有人送礼哦".equals(gifts.getText().toString()));
        click(page.findViewById(R.id.iv_va_send_gift));
        Dialog sheet = shown(page, SendGiftFragment.class);
        waitFor(() -> "30".equals(((TextView) sheet.findViewById(R.id.tv_gift_money)).getText().toString()));
        clickRow(firstPage(sheet), 1);
        // 9 lollipops cost more than the balance: the buy-gold dialog opens and nothing is sent
        chooseNumber(page, sheet, "9");
        click(sheet.findViewById(R.id.bt_give_gift));
        // The buy-gold dialog is recognised by its iv_buy view.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_buy) != null);
        chooseNumber(page, sheet, "1");
        click(sheet.findViewById(R.id.bt_give_gift));
        waitFor(() -> "收到1个礼物".equals(gifts.getText().toString()));
        // One of the second gift leaves 30 - 20 = 10, so it costs 20; nine would need 180, more
        // than the 30 held.
        assertEquals(10, store().account(me).deposit);
    }

    @Test
    public void giftSheetRefusals() throws Exception {
        String peer = TestServer.signUp("gift peer", 2);
        signedIn("poor giver", 1);
        // The listener adds "sent" to got, which must stay empty through every refusal below.
        SendGiftFragment.show(host.getSupportFragmentManager(), peer, "gift peer", (gift, number) -> got.add("sent"));
        Dialog sheet = shown(SendGiftFragment.class);
        waitFor(() -> firstPage(sheet).getAdapter() != null);
        // Tapping give before choosing a gift only shows a toast.
        click(sheet.findViewById(R.id.bt_give_gift));
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());
        clickRow(firstPage(sheet), 0);
        click(sheet.findViewById(R.id.bt_give_gift));
        // no coins: the server's "20001" opens the buy-gold dialog with the top-up prices
        waitFor(() -> !sheet.isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.iv_buy) != null);
        Dialog buyGold = ShadowDialog.getLatestDialog();
        RecyclerView prices = buyGold.findViewById(R.id.rv);
        // The buy-gold dialog must list three top-up prices before the buy is tried.
        waitFor(() -> prices.getAdapter().getItemCount() == 3);
        assertTrue(got.isEmpty());
        // buying from it orders the chosen coins
        int orders = store().orderIds().size();
        click(buyGold.findViewById(R.id.iv_buy));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay));
        // Counting the orders before buying lets the wait require exactly one new order.
        waitFor(() -> store().orderIds().size() == orders + 1);
    }

    @Test
    public void redPacketFromTheGiftSheet() throws Exception {
        String peer = TestServer.signUp("packet peer", 2);
        String me = signedIn("packet giver", 1);
        store().setCoins(me, 100);
        // Only onNotice records anything, so a notice is what ends the wait below.
        SendGiftFragment.show(host.getSupportFragmentManager(), peer, "packet peer", new SendGiftFragment.GiftSendListener() {
            @Override
            public void onGiftSent(com.gartatix.ml.bean.GiftListInfo gift, int number) {
            }

            @Override
            public void onNotice(String message) {
                got.add(message);
            }
        });
        Dialog sheet = shown(SendGiftFragment.class);
        waitFor(() -> firstPage(sheet).getAdapter() != null);
        // Row 4 of the first page opens the red-packet dialog rather than sending a gift.
        clickRow(firstPage(sheet), 4);
        Dialog packet = ShadowDialog.getLatestDialog();
        EditText amount = packet.findViewById(R.id.et_input_money);
        amount.setText("87");
        click(packet.findViewById(R.id.bt_commint));
        // 87 is refused on the spot, and the toast states the minimum of 88.
        assertEquals("至少需要88个金币开启", ShadowToast.getTextOfLatestToast());
        amount.setText("88");
        click(packet.findViewById(R.id.bt_commint));
        waitFor(() -> !got.isEmpty());
        // The giver keeps 100 - 88 = 12 coins, and the receiver ends with 44 diamonds, half of the
        // 88.
        assertEquals(12, store().account(me).deposit);
        assertEquals(44, store().account(peer).diamond);
    }

    @Test
    public void redPacketInACall() throws Exception {
        String peer = TestServer.signUp("call peer", 2);
        String me = signedIn("call payer", 1);
        store().setCoins(me, 250);
        // The third argument is null; the listener records the number and value as one "number
        // value" string.
        RedPacketFragment.show(host.getSupportFragmentManager(), peer, null,
                (number, value) -> got.add(number + " " + value));
        Dialog packet = shown(RedPacketFragment.class);
        ((EditText) packet.findViewById(R.id.et_red_packet_number)).setText("100");
        View send = packet.findViewById(R.id.bt_send_red_packet);
        // two quick taps before the answer; a disabled button takes no tap
        for (int tap = 0; tap < 2; tap++) if (send.isEnabled()) send.performClick();
        // Waits for the answer to the one tap that was accepted.
        waitFor(() -> !got.isEmpty());
        // A single callback shows the second tap was refused, and 250 - 100 = 150 shows there was
        // only one charge.
        assertEquals("[100 0.5]", got.toString());
        assertEquals(150, store().account(me).deposit);
    }

    @Test
    public void giftWallAndItsLike() throws Exception {
        signedIn("wall viewer", 1);
        // add() commits the fragment at once, so getView() is usable on the next line.
        GiftFragment wall = add(GiftFragment.newInstance());
        RecyclerView rows = wall.getView().findViewById(R.id.rv_hot);
        waitFor(() -> rows.getChildCount() > 0);
        View top = rows.getChildAt(0);
        // Each wall row's price text must end with the coin unit.
        assertTrue(((TextView) top.findViewById(R.id.gift_jb)).getText().toString().endsWith("金币"));
        click(top.findViewById(R.id.gift_zhufu_p));
        // The like text changes only after the server answers, and the toast confirms the like.
        waitFor(() -> "已祝福".equals(((TextView) top.findViewById(R.id.gift_zhufu_tv)).getText().toString()));
        assertEquals("祝福成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftRankWithImageAndCall() throws Exception {
        String fan = TestServer.signUp("rank fan", 1);
        // token() is read right after the fan signs up, so the spend below is made as the fan even
        // after the host signs in.
        String fanToken = token();
        store().setCoins(fan, 1000);
        String me = signedIn("rank host", 2);
        post(fanToken, "giftSpend", "outUserId", fan, "inUserId", me, "giftId", "4", "num", "2");
        GiftRankFragment rank = add(new GiftRankFragment());
        RecyclerView rows = rank.getView().findViewById(R.id.rv_new);
        waitFor(() -> rows.getChildCount() > 0);
        View first = rows.getChildAt(0);
        assertEquals("rank fan", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // Two of gift 4 show as 200 coins on the fan's rank row.
        assertEquals("200金币", ((TextView) first.findViewById(R.id.tv_sum)).getText().toString());
        click(first.findViewById(R.id.civ_header));
        assertStarted(MyInfoActivity.class, fan);
        // Camera, storage and audio permissions are granted before the video tap, which must then
        // start VideoChatActivity for the fan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        click(first.findViewById(R.id.iv_video));
        assertStarted(VideoChatActivity.class, fan);
        // the row's own picture button, beside the video one (the gift grid's icons share its id)
        click(((View) first.findViewById(R.id.iv_video).getParent().getParent()).findViewById(R.id.iv_pic));
        View gallery = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // Climbs from the label to the first ancestor with a click listener, and that ancestor is
        // what gets clicked.
        while (!gallery.hasOnClickListeners()) {
            gallery = (View) gallery.getParent();
        }
        click(gallery);
        // The picker started from the host is popped, so its result can be delivered back to the
        // host.
        Intent selector = shadowOf(host).getNextStartedActivity();
        // A three-byte file is written to the cache directory and returned as the selection in the
        // "select_result" list extra.
        File picture = new File(host.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        shadowOf(host).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // Sending the picked picture must end in the success toast.
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void topUpVipAndLowBalanceHints() throws Exception {
        // With true and a message, the hint shows that message, and its button leads to
        // VipCenterActivity.
        TopUpHintFragment.showHint(host.getSupportFragmentManager(), true, "您当前为非VIP用户，暂时无法播放");
        Dialog hint = shown(TopUpHintFragment.class);
        assertEquals("您当前为非VIP用户，暂时无法播放", ((TextView) hint.findViewById(R.id.tv_hint_content)).getText().toString());
        click(hint.findViewById(R.id.bt_commint));
        assertStarted(VipCenterActivity.class, null);
        // With false and no message, the hint shows the default low-balance text and opens
        // MyPurseActivity2 with type 1.
        TopUpHintFragment.showHint(host.getSupportFragmentManager(), false, null);
        hint = shown(TopUpHintFragment.class);
        assertEquals("您的金币余额不足", ((TextView) hint.findViewById(R.id.tv_hint_content)).getText().toString());
        click(hint.findViewById(R.id.bt_commint));
        assertEquals(1, assertStarted(MyPurseActivity2.class, null).getIntExtra("type", 0));
        ToVipHintFragment.show(host.getSupportFragmentManager());
        click(shown(ToVipHintFragment.class).findViewById(R.id.bt_commint));
        assertStarted(VipCenterActivity.class, null);
        // The show2 variant's right button must also lead to the purse with type 1.
        ChatMoneyHintFragment.show2(host.getSupportFragmentManager());
        click(shown(ChatMoneyHintFragment.class).findViewById(R.id.bt_right));
        assertEquals(1, assertStarted(MyPurseActivity2.class, null).getIntExtra("type", 0));
    }

    /**
     * Finds dialogs shown through the host's own fragment manager.
     */
    private Dialog shown(Class<? extends DialogFragment> type) {
        return shown(host, type);
    }

    /** The dialog of the fragment that the screen now shows. */
    private static Dialog shown(FragmentActivity screen, Class<? extends DialogFragment> type) {
        // Idles the main looper first so pending fragment transactions and the dialog's show have
        // run. The fragment is then found under the tag type.toString(), and the check fails
        // unless its dialog is showing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(type.toString());
        assertTrue(fragment.getDialog().isShowing());
        return fragment.getDialog();
    }

    /** Picks a number in the sheet's number list. */
    private static void chooseNumber(FragmentActivity screen, Dialog sheet, String number) {
        // Opens the number popup, then clicks the entry with the wanted text, which must be one of
        // the popup's entries.
        click(sheet.findViewById(R.id.ll_show_gift));
        ListView numbers = ((SendGiftFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(SendGiftFragment.class.toString())).giftNumberPopup.getListView();
        @SuppressWarnings("unchecked") int position = ((ArrayAdapter<String>) numbers.getAdapter()).getPosition(number);
        // performItemClick needs a row view, so one is built from the adapter at that position.
        numbers.performItemClick(numbers.getAdapter().getView(position, null, numbers), position, position);
        // The chosen number must then appear in the et_gift_number field.
        assertEquals(number, ((TextView) sheet.findViewById(R.id.et_gift_number)).getText().toString());
    }

    private static RecyclerView firstPage(Dialog sheet) {
        ViewPager pager = sheet.findViewById(R.id.vp_gift_show);
        // If the pager has an adapter but no page views yet, it is measured and laid out at
        // 480×400 so that it creates its pages.
        if (pager.getChildCount() == 0 && pager.getAdapter() != null) {
            pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 480, 400);
        }
        // If there is still no page, a new empty RecyclerView is returned. Its adapter is null, so
        // callers waiting on getAdapter() keep polling rather than failing.
        return pager.getChildCount() == 0 ? new RecyclerView(sheet.getContext()) : (RecyclerView) pager.getChildAt(0);
    }

    private <T extends Fragment> T add(T fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private Intent assertStarted(Class<? extends Activity> screen, String userId) {
        // Pops the next queued start. The user check only requires that the text of the extras
        // contains the id, under any key.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (userId != null) {
            assertTrue(next.getExtras().toString().contains(userId));
        }
        return next;
    }
}
