/*
 * Tests the secret-voice features against the test server with UserTestSupport helpers: click and
 * text find views by their label, row climbs to a list row, record records on a button for a
 * length the screens show in seconds (8 becomes "8s"), and toast checks the last toast. One test
 * follows a question from asker to host, answered by voice and then listed for both. Others buy
 * and play a secret on a profile, reach the top-up when coins are short, answer a past official
 * topic, and gate a secret on VIP. priceLoaded is polled so the pay sheet has a price before it
 * opens.
 */
package com.gartatix.ml.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.media.StatusStore;
import com.gartatix.ml.ui.activity.AskSecrekActivity;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.MyPurseActivity2;
import com.gartatix.ml.ui.activity.PastSecrekActivity;
import com.gartatix.ml.ui.activity.SecrekSpecificActivity;
import com.lzx.musiclibrary.manager.MusicManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import apiserver.Store;

import static com.gartatix.ml.ui.UserTestSupport.click;
import static com.gartatix.ml.ui.UserTestSupport.dialog;
import static com.gartatix.ml.ui.UserTestSupport.record;
import static com.gartatix.ml.ui.UserTestSupport.refreshUser;
import static com.gartatix.ml.ui.UserTestSupport.row;
import static com.gartatix.ml.ui.UserTestSupport.signIn;
import static com.gartatix.ml.ui.UserTestSupport.signInAs;
import static com.gartatix.ml.ui.UserTestSupport.text;
import static com.gartatix.ml.ui.UserTestSupport.toast;
import static com.gartatix.ml.ui.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The secrets: the 秘密偷听 tabs of 私密专享, a profile's 小秘密, the official topics. */
@RunWith(RobolectricTestRunner.class)
public class SecretJobsTest {

    /**
     * Intent for the profile screen of the given account.
     */
    private static Intent profile(String userId) {
        return new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class).putExtra("userId", userId);
    }

    @Test
    public void aQuestionIsAskedAnsweredByVoiceAndListedAsAnswered() throws Exception {
        Store store = TestServer.get().store();
        String host = signIn("答主", 2);
        // The answerer is marked isHost = 1 on the server before the asker opens its profile,
        // where tv_quest is then expected to be shown.
        store.account(host).isHost = 1;
        // The later signIn leaves the asker current; signInAs switches back to the host
        // afterwards.
        String asker = signIn("提问者", 1);
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, profile(host)).setup().get();
        waitFor(() -> info.findViewById(R.id.tv_quest).isShown());
        info.findViewById(R.id.tv_quest).performClick();
        AskSecrekActivity ask = Robolectric.buildActivity(AskSecrekActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) ask.findViewById(R.id.et_question)).setText("你喜欢猫吗？");
        ask.findViewById(R.id.tv_submit).performClick();
        toast("提问成功");

        signInAs(host);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        click(root, "私密专享");
        waitFor(() -> text(root, "秘密偷听") != null);
        click(root, "秘密偷听");
        waitFor(() -> text(root, "待回答") != null);
        click(root, "待回答");
        waitFor(() -> text(root, "你喜欢猫吗？") != null);
        // A 3-second take is refused with the 5–60 s toast; the 8-second take is kept and shown as
        // "8s".
        record(row(root, "你喜欢猫吗？").findViewById(R.id.bt_sereck_record), 3);
        toast("录音应在5-60s时长");
        record(row(root, "你喜欢猫吗？").findViewById(R.id.bt_sereck_record), 8);
        waitFor(() -> text(root, "8s") != null);
        row(root, "你喜欢猫吗？").findViewById(R.id.iv_save_voice).performClick();
        toast("发送成功");
        click(root, "已回答");
        // Under "已回答" the same question must now carry its 8s answer.
        waitFor(() -> text(root, "你喜欢猫吗？") != null && text(row(root, "你喜欢猫吗？"), "8s") != null);

        // Back as the asker, the answered question appears under "我的提问" with its 8s voice.
        signInAs(asker);
        MainActivity mine = Robolectric.buildActivity(MainActivity.class).setup().get();
        View asked = mine.getWindow().getDecorView();
        click(asked, "私密专享");
        waitFor(() -> text(asked, "秘密偷听") != null);
        click(asked, "秘密偷听");
        waitFor(() -> text(asked, "我的提问") != null);
        click(asked, "我的提问");
        waitFor(() -> text(asked, "你喜欢猫吗？") != null && text(row(asked, "你喜欢猫吗？"), "8s") != null);
    }

    @Test
    public void aSecretOnAProfileIsBoughtThenPlayed() throws Exception {
        Store store = TestServer.get().store();
        String me = signIn("偷听者", 1);
        // With 100 coins before buying and a deposit of 95 after, this seeded secret costs 5
        // coins.
        store.setCoins(me, 100);
        String url = TestServer.get().baseUrl() + "seed/voice2.wav";
        // Registers the voice URL with ShadowMediaPlayer as 8000 ms long so it can be prepared;
        // stopMusic first, so isPlaying reflects only this test's playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(8000, 0));
        MusicManager.get().stopMusic();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, profile("200002")).setup().get();
        View root = info.getWindow().getDecorView();
        waitFor(() -> text(root, "小秘密") != null);
        click(root, "小秘密");
        // Waits for the price too, because the pay sheet shows it.
        waitFor(() -> text(root, "周末一般做什么？") != null && priceLoaded(info));
        // Cleared so dialog() returns the pay sheet opened by the next click.
        ShadowDialog.reset();
        row(root, "周末一般做什么？").findViewById(R.id.fl_voice_play).performClick();
        click(dialog(), "付费偷听");
        toast("购买成功");
        assertEquals(95, store.account(me).deposit);
        // The same row is clicked again after the purchase and is now expected to play.
        row(root, "周末一般做什么？").findViewById(R.id.fl_voice_play).performClick();
        waitFor(MusicManager::isPlaying);
    }

    @Test
    public void withoutCoinsAProfileSecretOffersTheTopUp() throws Exception {
        // No coins are set for this account, so paying leads to the balance dialog and its "充值金币"
        // button, which starts MyPurseActivity2.
        signIn("没钱偷听", 1);
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, profile("200002")).setup().get();
        View root = info.getWindow().getDecorView();
        waitFor(() -> text(root, "小秘密") != null);
        click(root, "小秘密");
        waitFor(() -> text(root, "周末一般做什么？") != null && priceLoaded(info));
        ShadowDialog.reset();
        row(root, "周末一般做什么？").findViewById(R.id.fl_voice_play).performClick();
        ShadowDialog.reset();
        click(dialog(), "付费偷听");
        View topUp = dialog();
        waitFor(() -> text(topUp, "您的金币余额不足") != null);
        click(topUp, "充值金币");
        assertEquals(MyPurseActivity2.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPastOfficialTopicIsAnsweredByVoice() throws Exception {
        signIn("话题答主", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        click(root, "私密专享");
        waitFor(() -> text(root, "秘密偷听") != null);
        click(root, "秘密偷听");
        waitFor(() -> text(root, "往期话题") != null);
        click(root, "往期话题");
        // Each screen is built from the intent the previous one started.
        PastSecrekActivity past = Robolectric.buildActivity(PastSecrekActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View list = past.getWindow().getDecorView();
        waitFor(() -> text(list, "说说你的初恋") != null);
        click(list, "说说你的初恋");
        SecrekSpecificActivity topic = Robolectric.buildActivity(SecrekSpecificActivity.class, shadowOf(past).getNextStartedActivity()).setup().get();
        View page = topic.getWindow().getDecorView();
        waitFor(() -> text(page, "说说你的初恋") != null);
        // A 6-second take falls within the 5–60 s range; once sent, the answerer's name appears on
        // the topic page.
        record(topic.findViewById(R.id.bt_sereck_record), 6);
        toast("发送成功");
        waitFor(() -> text(page, "话题答主") != null);
    }

    @Test
    public void aWomansSecretsPlayForAVipAndAskForVipOtherwise() throws Exception {
        Store store = TestServer.get().store();
        String me = signIn("看秘密", 1);
        // The user id in StatusStore is set to account "200001" before SmallSecrekFragment is
        // created; the test then expects that account's secret to be listed.
        StatusStore.getInstance().setUserId("200001");
        String url = TestServer.get().baseUrl() + "seed/voice1.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(12000, 0));
        MusicManager.get().stopMusic();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SmallSecrekFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        waitFor(() -> text(root, "你最喜欢什么样的男生？") != null);
        ShadowDialog.reset();
        // Without VIP, playing opens the non-VIP dialog instead of the voice.
        row(root, "你最喜欢什么样的男生？").findViewById(R.id.fl_voice_play).performClick();
        waitFor(() -> text(dialog(), "您当前为非VIP用户，暂时无法偷听") != null);

        // After granting 30 VIP and 10 coins on the server, refreshUser reloads the account so the
        // same click plays.
        store.setVip(me, 30);
        store.setCoins(me, 10);
        refreshUser();
        row(root, "你最喜欢什么样的男生？").findViewById(R.id.fl_voice_play).performClick();
        waitFor(MusicManager::isPlaying);
    }

    /** The secrets page asks for its price beside its list, and its pay sheet shows the price. */
    private static boolean priceLoaded(MyInfoActivity info) {
        // The first InfoSecretFragment decides: true once its presenter holds a price; false while
        // no such fragment is attached.
        for (Fragment page : info.getSupportFragmentManager().getFragments()) {
            if (page instanceof InfoSecretFragment) return ((InfoSecretFragment) page).getPresenter().getSecretPrice() != null;
        }
        return false;
    }
}
