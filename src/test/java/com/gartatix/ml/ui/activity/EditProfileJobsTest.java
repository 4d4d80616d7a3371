/*
 * Robolectric tests that drive EditUserInfoActivity through each profile edit: a row is tapped,
 * the dialog or screen it starts is answered, and the result is handed back by hand with
 * receiveResult. Screens started from the edit screen are never run on their own, so each test
 * takes the started intent, builds or answers that screen itself, and returns its result. Each
 * test then checks both the account record that account returns and the locally cached user from
 * UserManager.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.util.UserManager;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;


import static com.gartatix.ml.ui.activity.ProfileTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the profile: avatar, nickname and signature, birthday and address, photo wall, voice intro. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileJobsTest {

    /**
     * Camera and storage are granted before the screen is built, so the header and add-cell taps
     * reach their photo dialog. setup() takes the activity through create, start and resume.
     */
    private EditUserInfoActivity open() {
        grantCameraStorage();
        return Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
    }

    /** Picks the given pictures in the gallery that the header or add cell opens. */
    private void pickFromGallery(Activity screen, File... pictures) throws Exception {
        // The latest dialog must be the one opened by the tap just before this call, because the
        // gallery option is looked up in it by its label.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // getNextStartedActivity removes the intent from the queue. The same intent is passed back
        // to receiveResult so the activity can match the result to its request.
        Intent select = shadowOf(screen).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        for (File f : pictures) paths.add(f.getPath());
        // The chosen file paths travel under the "select_result" key, the same key MainJobsTest
        // uses to answer the photo picker.
        shadowOf(screen).receiveResult(select, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    /**
     * The full avatar path: header tap, gallery pick, crop screen, and then the upload of the
     * cropped file.
     */
    @Test
    public void theAvatarIsCroppedUploadedAndSaved() throws Exception {
        String me = signIn("头像", 1);
        EditUserInfoActivity edit = open();
        click(edit, R.id.ll_header);
        pickFromGallery(edit, picture(edit, "picked.jpg"));
        // The gallery result makes the screen start the cropper, so the next started intent is the
        // crop request.
        Intent crop = shadowOf(edit).getNextStartedActivity();
        File cropped = picture(edit, "cropped.jpg");
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        // Upload and save are both finished only when the account's icon is set and equals the
        // icon of the local user. Checking only the server side could pass before the local copy
        // is updated.
        waitFor(() -> account(me).icon != null && account(me).icon.equals(UserManager.getUserInfo().getIcon()));
        assertTrue(account(me).icon.startsWith(TestServer.get().baseUrl().replace("127.0.0.1", "localhost") + "miliao/pic/"));
        // Fetching the saved URL must return a non-empty body, so the URL has to serve the
        // uploaded picture and not merely be stored.
        assertTrue(get(account(me).icon).length > 0);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nicknameAndSignatureAreEditedOnTheirOwnScreen() throws Exception {
        String me = signIn("旧名", 1);
        EditUserInfoActivity edit = open();
        click(edit, R.id.ll_nickname);
        editText(edit, R.id.et_nickname, "新名字");
        assertEquals("新名字", ((TextView) edit.findViewById(R.id.tv_nickname)).getText().toString());
        click(edit, R.id.ll_sign);
        editText(edit, R.id.et_signature, "今天天气好");
        assertEquals("今天天气好", ((TextView) edit.findViewById(R.id.tv_sign)).getText().toString());
        // Both edits are checked on the account only after both screens have returned, so the
        // signature save must not overwrite the nickname.
        assertEquals("新名字", account(me).nickName);
        assertEquals("今天天气好", account(me).signature);
        assertEquals("新名字", UserManager.getUserInfo().getNickName());
    }

    /**
     * Must be called right after the row tap, because it takes the oldest unconsumed started
     * intent. It builds EditTextActivity from that intent, types the text, confirms with the
     * top-bar button, waits for the editor to finish, and then forwards the editor's result code
     * and data.
     */
    private void editText(EditUserInfoActivity edit, int field, String text) throws Exception {
        Intent intent = shadowOf(edit).getNextStartedActivity();
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(field)).setText(text);
        click(editor, R.id.layout_topbar_tv_right);
        waitFor(editor::isFinishing);
        shadowOf(edit).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void birthdayAndAddressComeFromPickers() throws Exception {
        String me = signIn("生日", 2);
        EditUserInfoActivity edit = open();
        click(edit, R.id.ll_birthday);
        // Confirming the picker without changing its date is expected to be refused with an error
        // toast, and nothing is saved.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("日期选择错误", ShadowToast.getTextOfLatestToast());
        click(edit, R.id.ll_birthday);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so JUNE is 5, and the screen is expected to show it as
        // 06 in yyyy-MM-dd form.
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(1995, Calendar.JUNE, 15);
        clickText(dialog.getWindow().getDecorView(), "确定");
        TextView birthday = edit.findViewById(R.id.tv_birthday);
        waitFor(() -> "1995-06-15".equals(birthday.getText().toString()));
        assertEquals("1995-06-15", account(me).birthday);

        click(edit, R.id.ll_adress);
        dialog = ShadowDialog.getLatestDialog();
        // The picker that find returns is treated as the province column. Choosing index 1 selects
        // its second displayed entry.
        NumberPicker province = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        province.setValue(1);
        String chosen = province.getDisplayedValues()[1];
        clickText(dialog.getWindow().getDecorView(), "确定");
        TextView address = edit.findViewById(R.id.tv_address);
        // Only the province part is predictable, so the wait checks for that name followed by "-".
        // The rest of the text comes from the other columns' defaults.
        waitFor(() -> address.getText().toString().startsWith(chosen + "-"));
        // The saved city must equal the whole displayed text, and so must the cached user's city.
        assertEquals(address.getText().toString(), account(me).city);
        assertEquals(address.getText().toString(), UserManager.getUserInfo().getCity());
    }

    @Test
    public void photoWallPicturesAreUploadedUpToFourAndRemovedByALongPress() throws Exception {
        String me = signIn("照片墙", 2);
        EditUserInfoActivity edit = open();
        click(edit, R.id.rl_add);
        // Three pictures fit under the limit of four, so all three are uploaded.
        pickFromGallery(edit, picture(edit, "w1.jpg"), picture(edit, "w2.jpg"), picture(edit, "w3.jpg"));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, account(me).photos.size());

        click(edit, R.id.rl_add);
        // With three already on the wall, two more would make five. The whole pick is refused with
        // a toast and the count stays at 3.
        pickFromGallery(edit, picture(edit, "w4.jpg"), picture(edit, "w5.jpg"));
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("图片"));
        assertEquals("图片不能超过4张，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(3, account(me).photos.size());

        // a long press removes a picture
        RecyclerView wall = edit.findViewById(R.id.rv_pics);
        // The RecyclerView is given a layout pass so that view holders exist for
        // findViewHolderForAdapterPosition.
        layout(wall);
        String second = account(me).photos.get(1);
        // Adapter position 2 holds the picture at list index 1, so the wall's rows are offset by
        // one from the stored photo list.
        wall.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_pic).performLongClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, account(me).photos.size());
        assertFalse(account(me).photos.contains(second));
        layout(wall);
        // After the delete, the wall holds two pictures plus the one extra row, which gives 3
        // children.
        assertEquals(3, wall.getChildCount());
    }

    @Test
    public void aHostRecordsAndSavesAVoiceIntro() throws Exception {
        String me = signIn("声音", 2);
        // The host flag is set on the account before refreshUserInfo and before the screen opens,
        // so the voice row is handled as a host's.
        account(me).isHost = 1;
        refreshUserInfo();
        EditUserInfoActivity edit = open();
        // Recording permission is granted after the screen opens but before the voice row is
        // tapped, which is where recording starts.
        shadowOf(edit.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        click(edit, R.id.ll_voice);
        Intent intent = shadowOf(edit).getNextStartedActivity();
        SaveVoiceActivity voice = Robolectric.buildActivity(SaveVoiceActivity.class, intent).setup().get();
        View button = voice.findViewById(R.id.btn_longpress);
        // A press is a raw ACTION_DOWN sent to the button, and idling the looper runs the work the
        // press posted.
        button.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // A real one-second pause and a 2.5-second advance of the main looper both pass before
        // release. The test expects that span to be shown as "2s" and saved as 2.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        button.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2s", ((TextView) voice.findViewById(R.id.tv_voicetime)).getText().toString());
        click(voice, R.id.layout_topbar_tv_right);
        waitFor(voice::isFinishing);

        // The server already holds the upload before the result is forwarded; the forwarded result
        // only updates the row label on the edit screen.
        assertTrue(account(me).voiceSignature.contains("miliao/audio/"));
        assertEquals(2, account(me).voiceSignatureTime);
        shadowOf(edit).receiveResult(intent, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
        assertEquals("已添加", ((TextView) edit.findViewById(R.id.t_voice)).getText().toString());
    }
}
