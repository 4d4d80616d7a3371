/*
 * Drives the settings screen, the call settings and the feedback page through Robolectric, and
 * checks both what the screens show and what the test server's store records. Each test signs in
 * through UserTestSupport, seeds the account in the store, builds the activities, and clicks views
 * by text or by id. waitFor keeps going until the asynchronous HTTP answers have updated the
 * views. A screen opened by a click is built from the intent the previous activity started, so
 * each step follows the app's own navigation.
 */
package com.gartatix.ml.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.util.SpUtils;

import apiserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static com.gartatix.ml.ui.UserTestSupport.click;
import static com.gartatix.ml.ui.UserTestSupport.dialog;
import static com.gartatix.ml.ui.UserTestSupport.signIn;
import static com.gartatix.ml.ui.UserTestSupport.toast;
import static com.gartatix.ml.ui.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen (from 我的) with its feedback page, and the call settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @Test
    public void settingsClearTheCacheSwitchOfferTheUpdateAndLogOut() throws Exception {
        String me = signIn("设置者", 1);
        // The account's versionNum is set in the store before any screen is built, so the value is
        // already there when the settings screen fetches it.
        TestServer.get().store().account(me).versionNum = "0.9";
        // MainActivity is built as well, so the logout can be checked to finish it along with the
        // settings screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View root = setting.getWindow().getDecorView();

        click(root, "清除缓存");
        toast("清理成功");
        // One tap on 声音 stores 1 under setting_voice and swaps the icon to the closed slider; the
        // test checks both the preference and the drawable's resource id.
        click(root, "声音");
        assertEquals(1, SpUtils.get("setting_voice", 0));
        assertEquals(R.mipmap.slidebtn_close, shadowOf(((ImageView) setting.findViewById(R.id.iv_vocie)).getDrawable()).getCreatedFromResId());

        // The version text turns visible only after the asynchronous answer arrives, and the
        // update click below relies on that.
        waitFor(() -> setting.findViewById(R.id.tv_version_show).getVisibility() == View.VISIBLE);
        // Resetting the shadow dialogs means the dialog found next is the one opened by the
        // version row's click, not an earlier one.
        ShadowDialog.reset();
        setting.findViewById(R.id.ll_version).performClick();
        dialog().findViewById(R.id.bt_update_app).performClick();
        // The update button starts an ACTION_VIEW intent whose data string ends in seed/app.apk.
        Intent download = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("seed/app.apk"));

        // Logging out needs two clicks on 退出登录, one on the screen and one in its dialog. It leaves
        // x-auth-token as an empty string and finishes both screens.
        click(root, "退出登录");
        click(dialog(), "退出登录");
        assertEquals("", SpUtils.get("x-auth-token", ""));
        assertTrue(main.isFinishing() && setting.isFinishing());
        // The test steps on to the login screen the finished settings screen started, and signs in
        // again with the account's phone and 123456, which must lead to MainActivity.
        LoginPhoneActivity login = AccountJobsTest.follow(setting, LoginPhoneActivity.class);
        ((EditText) login.findViewById(R.id.loginphone_et_username)).setText(TestServer.get().store().account(me).phone);
        ((EditText) login.findViewById(R.id.loginphone_et_pwd)).setText("123456");
        login.findViewById(R.id.loginphone_tv_login).performClick();
        AccountJobsTest.follow(login, MainActivity.class);
    }

    @Test
    public void callSettingsSwitchVoiceCallsAndChooseAPriceTier() throws Exception {
        String me = signIn("主播设置", 2);
        Store store = TestServer.get().store();
        // callsAnswered is seeded at 5, the count named in the 20-coin tier's label (成功接通5人以上).
        store.account(me).callsAnswered = 5;
        // The controller is kept so the screen can be paused and resumed at the end, after the
        // price has changed.
        ActivityController<CallSettingActivity> controller =
                Robolectric.buildActivity(CallSettingActivity.class).setup();
        CallSettingActivity setting = controller.get();
        // Waiting for 0金币/分钟 makes sure the first fetch has finished before the switch is toggled.
        waitFor(() -> "0金币/分钟".equals(((TextView) setting.findViewById(R.id.tv_callprice)).getText().toString()));
        // The toggle must reach the store as isCall 2 and swap the icon to the closed slider; both
        // are waited for because the change goes through the server.
        setting.findViewById(R.id.ll_iscall).performClick();
        waitFor(() -> store.account(me).isCall == 2);
        waitFor(() -> shadowOf(((ImageView) setting.findViewById(R.id.iv_callbtn)).getDrawable()).getCreatedFromResId() == R.mipmap.slidebtn_close);

        setting.findViewById(R.id.ll_call).performClick();
        CallSettingDetailActivity detail = Robolectric.buildActivity(CallSettingDetailActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        RecyclerView tiers = detail.findViewById(R.id.rv);
        waitFor(() -> tiers.getAdapter().getItemCount() == 3);
        // Rows exist as child views only after a layout pass, so the list is measured and laid out
        // at 480×800 before a tier is clicked by its text.
        tiers.measure(0, 0);
        tiers.layout(0, 0, 480, 800);
        click(tiers, "20金币/分钟（成功接通5人以上）");
        toast("设置成功");
        assertEquals(20, store.account(me).chatPrice);
        // Pausing and resuming the call settings screen makes it show 20金币/分钟, which matches the
        // chatPrice of 20 now in the store.
        controller.pause().resume();
        waitFor(() -> "20金币/分钟".equals(((TextView) setting.findViewById(R.id.tv_callprice)).getText().toString()));
    }

    @Test
    public void feedbackWithAPhotoIsSentAfterTheSmsCheck() throws Exception {
        signIn("反馈者", 2);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.getWindow().getDecorView(), "意见反馈");
        SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        // Camera and storage are granted before rl_add is clicked, so choosing 从相册选择 goes straight
        // to the picker.
        shadowOf(suggest.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        suggest.findViewById(R.id.rl_add).performClick();
        click(dialog(), "从相册选择");
        // The photo is a temp copy of the seeded gift1.png. The picker's result returns its path
        // under select_result in a one-element ArrayList.
        File photo = File.createTempFile("feedback", ".png");
        Files.copy(new File("stubs/server/seed/gift1.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(suggest).receiveResult(shadowOf(suggest).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        ((EditText) suggest.findViewById(R.id.et_suggest)).setText("希望多一些话题");
        ((EditText) suggest.findViewById(R.id.et_phone)).setText("13912345678");
        // Dialogs are reset so that dialog() below returns the SMS check opened by submit.
        ShadowDialog.reset();
        suggest.findViewById(R.id.tv_submit).performClick();
        View code = dialog();
        ((EditText) code.findViewById(R.id.et_phone)).setText("13912345678");
        // The clock is moved on by an hour before a code is requested, and by two seconds before
        // the code is submitted.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        code.findViewById(R.id.tv_getcode).performClick();
        // The code is read from the store once the server has recorded one for the number, and is
        // typed in as a user would.
        waitFor(() -> TestServer.get().store().verificationCode("13912345678") != null);
        ((EditText) code.findViewById(R.id.et_code)).setText(TestServer.get().store().verificationCode("13912345678"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        code.findViewById(R.id.tv_submit).performClick();
        toast("提交成功");
        assertTrue(suggest.isFinishing());
    }
}
